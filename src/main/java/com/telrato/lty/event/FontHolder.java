package com.telrato.lty.event;

import com.telrato.lty.bean.FontRead;

/**
 * Pairs a FontRead with its download progress (0-100); both fields are public and also have getters.
 */
public class FontHolder {

    public FontRead fontRead;

    public int progress;

    public FontHolder(FontRead fontRead, int progress) {
        this.fontRead = fontRead;
        this.progress = progress;
    }

    public FontRead getFontRead() {
        return fontRead;
    }

    public int getProgress() {
        return progress;
    }
}
