package com.telrato.lty.utils;

import android.os.SystemClock;

/**
 * Double-tap guard: a tap may act only when the last allowed one is at least MIN_INTERVAL ms old.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime = Long.MIN_VALUE;

    public static boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now >= lastClickTime + MIN_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    public static void reset() {
        lastClickTime = Long.MIN_VALUE;
    }
}
