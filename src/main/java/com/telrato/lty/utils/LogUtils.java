/*
 * Writes error and info lines to the Android log under the caller's tag, but only while
 * AppConfig.LOG_ENABLED is set.
 */
package com.telrato.lty.utils;

import android.util.Log;

import com.telrato.lty.AppConfig;

public class LogUtils {

    public static void e(String tag, String msg) {
        if (AppConfig.LOG_ENABLED) {
            Log.e(tag, "" + msg);
        }
    }

    public static void info(String tag, String msg) {
        if (AppConfig.LOG_ENABLED) {
            Log.i(tag, "" + msg);
        }
    }
}
