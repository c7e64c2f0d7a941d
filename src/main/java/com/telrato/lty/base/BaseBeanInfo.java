/*
 * Empty Serializable base that beans such as ApiResponse extend.
 */
package com.telrato.lty.base;

import java.io.Serializable;

public class BaseBeanInfo implements Serializable {
    private static final long serialVersionUID = 42L;
}
