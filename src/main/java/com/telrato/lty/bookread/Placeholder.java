package com.telrato.lty.bookread;

/**
 * Empty class with no fields, methods or behavior of its own.
 */
public class Placeholder {
}
