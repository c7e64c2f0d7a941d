/*
 * Logs debug and error lines under the fixed tag Logger, and info lines under a caller's tag, only
 * while AppConfig.LOG_ENABLED is set.
 */
package com.telrato.lty.utils;

import android.util.Log;

import com.telrato.lty.AppConfig;

public class Logger {
    private static final String TAG = "Logger";

    public static void debug(String msg) {
        if (AppConfig.LOG_ENABLED) {
            // Joining with "" turns a null message into the text null.
            Log.d(TAG, "" + msg);
        }
    }

    public static void error(String msg) {
        if (AppConfig.LOG_ENABLED) {
            Log.e(TAG, "" + msg);
        }
    }

    public static void log(String tag, String msg) {
        if (AppConfig.LOG_ENABLED) {
            Log.i(tag, "" + msg);
        }
    }
}
