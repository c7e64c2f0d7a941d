package com.telrato.lty.event;

import com.telrato.lty.bean.FontRead;

/**
 * Pairs a FontRead with a font size; both fields are public and also have getters.
 */
public class FontHolder {

    public FontRead fontRead;

    public int fontSize;

    public FontHolder(FontRead fontRead, int fontSize) {
        this.fontRead = fontRead;
        this.fontSize = fontSize;
    }

    public FontRead getFontRead() {
        return fontRead;
    }

    public int getFontSize() {
        return fontSize;
    }
}
