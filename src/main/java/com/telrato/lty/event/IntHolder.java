/*
 * Holds one int, fixed at construction and read back through getValue.
 */
package com.telrato.lty.event;

public class IntHolder {
    private int value;

    public IntHolder(String key, int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
