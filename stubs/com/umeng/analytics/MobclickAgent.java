// Stand-in for Umeng's MobclickAgent (analytics are not rebuilt): takes every call the app makes and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    /** setScenarioType */
    public static void a(Context context, EScenarioType type) {
    }

    /** onPageStart */
    public static void a(String page) {
    }

    /** onPause */
    public static void a(Context context) {
    }

    /** setCatchUncaughtExceptions */
    public static void b(boolean enabled) {
    }

    /** onPageEnd */
    public static void b(String page) {
    }

    /** onResume */
    public static void b(Context context) {
    }

    /** onEvent */
    public static void c(Context context, String eventId) {
    }

    /** setDebugMode */
    public static void d(boolean enabled) {
    }

    /** openActivityDurationTrack */
    public static void e(boolean enabled) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
