// Stand-in for GDT's AdError: handed to onNoAD when no ad came.
package com.qq.e.comm.util;

public class AdError {
}
