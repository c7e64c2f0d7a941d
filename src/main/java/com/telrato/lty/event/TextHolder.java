/*
 * Holds one String, set once in the constructor and read through getText.
 */
package com.telrato.lty.event;

public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
