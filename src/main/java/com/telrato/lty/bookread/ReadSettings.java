/*
 * Keeps the reader's display settings as key-value pairs in PrefsStore, with one key constant per
 * setting. These cover background, brightness, text and line size, page mode, night mode,
 * volume-key paging, full screen and the chosen font. A single lazily created instance is shared.
 * Each setter writes straight through to the store, and each getter reads the store again and
 * returns a fixed default when nothing is saved.
 */
package com.telrato.lty.bookread;

import com.telrato.lty.prefs.PrefsStore;
import com.telrato.lty.utils.ScreenUtils;

public class ReadSettings {

    /**
     * Named numbers for callers to use. Nothing in this class reads them.
     */
    public final static int VALUE_ZERO = 0;
    public final static int VALUE_ONE = 1;
    public final static int VALUE_TWO = 2;
    public final static int VALUE_THREE = 3;
    public final static int VALUE_FOUR = 4;
    public final static int VALUE_FIVE = 5;
    public final static int VALUE_SIX = 6;
    public final static int VALUE_TEN = 10;

    public final static String READ_BG_KEY = "shared_read_bg";
    public final static String READ_BRIGHTNESS_KEY = "shared_read_brightness";
    public final static String BRIGHTNESS_AUTO_KEY = "shared_read_is_brightness_auto";
    public final static String TEXT_SIZE_KEY = "shared_read_text_size";
    public final static String TEXT_LINE_SIZE_KEY = "shared_read_text_line_size";
    public final static String TEXT_DEFAULT_KEY = "shared_read_text_default";
    public final static String READ_MODE_KEY = "shared_read_mode";
    public final static String NIGHT_MODE_KEY = "shared_night_mode";
    public final static String VOLUME_TURN_PAGE_KEY = "shared_read_volume_turn_page";
    public final static String FULL_SCREEN_KEY = "shared_read_full_screen";
    public final static String TEXT_LINE_DEFAULT_KEY = "shared_read_text_line_default";
    public final static String FONT_DEFAULT_KEY = "shared_read_font_moren";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile ReadSettings instance;
    private PrefsStore prefs;

    private ReadSettings() {
        // Binds to PrefsStore's shared instance once, on first use.
        prefs = PrefsStore.getInstance();
    }

    public static ReadSettings getInstance() {
        // The first check, without the lock, skips locking once the instance exists. The second
        // check, under the lock, stops two threads that both saw null from each building an
        // instance.
        if (instance == null) {
            synchronized (ReadSettings.class) {
                if (instance == null) {
                    instance = new ReadSettings();
                }
            }
        }
        return instance;
    }

    public void setReadBg(int readBg) {
        prefs.putInt(READ_BG_KEY, readBg);
    }
    /**
     * FontDownloadAdapter compares this stored name with its font names to decide which row is in
     * use.
     */
    public void setFontDefault(String name) {
        prefs.putString(FONT_DEFAULT_KEY, name);
    }
    public void setBrightness(int brightness) {
        prefs.putInt(READ_BRIGHTNESS_KEY, brightness);
    }

    public void setBrightnessAuto(boolean brightnessAuto) {
        prefs.putBoolean(BRIGHTNESS_AUTO_KEY, brightnessAuto);
    }

    public void setTextDefault(boolean isDefault) {
        prefs.putBoolean(TEXT_DEFAULT_KEY, isDefault);
    }

    public void setTextLineDefault(boolean isDefault) {
        prefs.putBoolean(TEXT_LINE_DEFAULT_KEY, isDefault);
    }

    public void setTextSize(int textSize) {
        prefs.putInt(TEXT_SIZE_KEY, textSize);
    }

    public void setTextLineSize(int lineSize) {
        prefs.putInt(TEXT_LINE_SIZE_KEY, lineSize);
    }

    public void setReadMode(int readMode) {
        prefs.putInt(READ_MODE_KEY, readMode);
    }

    public void setNightMode(boolean nightMode) {
        prefs.putBoolean(NIGHT_MODE_KEY, nightMode);
    }

    public int getBrightness() {
        // Gives 225 when no brightness has been saved.
        return prefs.getInt(READ_BRIGHTNESS_KEY, 225);
    }

    public boolean isBrightnessAuto() {
        // Automatic brightness is on until it is saved as false.
        return prefs.getBoolean(BRIGHTNESS_AUTO_KEY, true);
    }

    public boolean isTextLineDefault() {
        return prefs.getBoolean(TEXT_LINE_DEFAULT_KEY, true);
    }

    public int getTextSize() {
        // Gives 26 when no text size has been saved.
        return prefs.getInt(TEXT_SIZE_KEY, 26);
    }

    public int getTextLineSize() {
        // The default line spacing is 10 dp turned into pixels for the current screen, so the
        // default differs by device density. A saved value is returned exactly as stored.
        return prefs.getInt(TEXT_LINE_SIZE_KEY, ScreenUtils.dpToPx(10));
    }

    public boolean isTextDefault() {
        return prefs.getBoolean(TEXT_DEFAULT_KEY, true);
    }

    public int getReadMode() {
        // Gives page mode 3 when nothing has been saved.
        return prefs.getInt(READ_MODE_KEY, 3);
    }

    public int getReadBg() {
        // Gives background 2 when nothing has been saved.
        return prefs.getInt(READ_BG_KEY, 2);
    }
    public String getFontDefault() {
        // The default "系统字体" matches none of the names FontDownloadAdapter checks, so no font row
        // reads as the default until one is saved.
        return prefs.getString(FONT_DEFAULT_KEY, "系统字体");
    }
    public boolean isNightMode() {
        // Night mode, volume-key paging and full screen all default to off.
        return prefs.getBoolean(NIGHT_MODE_KEY, false);
    }

    public void setVolumeTurnPage(boolean enable) {
        prefs.putBoolean(VOLUME_TURN_PAGE_KEY, enable);
    }

    public boolean isVolumeTurnPage() {
        return prefs.getBoolean(VOLUME_TURN_PAGE_KEY, false);
    }

    public void setFullScreen(boolean isFullScreen) {
        prefs.putBoolean(FULL_SCREEN_KEY, isFullScreen);
    }

    public boolean isFullScreen() {
        return prefs.getBoolean(FULL_SCREEN_KEY, false);
    }
}
