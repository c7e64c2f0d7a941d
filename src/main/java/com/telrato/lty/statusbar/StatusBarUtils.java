/*
 * Sets the status bar icon colour for an activity on Android 6.0 and above, and can also make the
 * status bar transparent with the content laid out under it. setStatusBarMode first tries a MIUI
 * window flag through reflection, then a Flyme helper chosen from the build display id, and
 * otherwise the platform light-status-bar flag. When needChange is set, it then clears the
 * translucent flags and applies full-screen layout flags with a transparent status bar colour.
 */
package com.telrato.lty.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具类
 */

public class StatusBarUtils {

    /**
     * 给Activity设置状态栏模式
     *
     * @param isDark     :true，状态栏按钮暗色-适用于白色背景；
     *                   false，状态栏按钮亮色-适用于深色背景
     * @param needChange :是否同时设置状态栏与布局
     */
    public static void setStatusBarMode(Activity activity, boolean isDark, boolean needChange) {
        //6.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //先适配状态栏字体颜色
            applyOemDarkStatusBar(activity, isDark);
            // Runs after the icon step, and its setSystemUiVisibility call replaces the flags set
            // there. For that reason the light-status-bar flag is set again inside
            // applyStatusBarStyle when isDark is true.
            if (needChange) {
                //适配状态栏与布局
                applyStatusBarStyle(activity, isDark);
            }
        }
    }


    /**
     * 设置状态栏透明并与布局融合，isDark时使用暗色状态栏字体
     */
    private static void applyStatusBarStyle(Activity activity, boolean isDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flags must be cleared, because the window ignores setStatusBarColor
            // while FLAG_TRANSLUCENT_STATUS is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (isDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                        .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            //允许绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // A transparent colour together with LAYOUT_FULLSCREEN lets the content draw under the
            // status bar.
            window.setStatusBarColor(Color.TRANSPARENT);//透明颜色
        }
    }

    /**
     * 适配黑色状态栏
     *
     * @return 0：失败；1：miui；2：flyme；3：6.0+
     */
    private static int applyOemDarkStatusBar(Activity activity, boolean isDark) {
        // Stops at the first approach that applies and returns 1 when the MIUI call succeeds, 2 on
        // Flyme, 3 for the platform flag on 6.0 and above, and 0 otherwise.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //miui
            if (setMiuiDarkStatusBar(activity.getWindow(), isDark)) {
                return 1;
            } else if (isFlymeOs()) {
                FlymeStatusBarUtils.setStatusBarDarkIcon(activity, isDark);
                return 2;
            }
            //android本身6.0开始支持状态栏字体高亮
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Passing 0 when isDark is false clears every system UI flag on the decor view,
                // not only the light-status-bar flag.
                activity.getWindow().getDecorView().setSystemUiVisibility(isDark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
                result = 3;
            }
        }
        return result;
    }

    /**
     * miui状态栏字体颜色适配
     */
    private static boolean setMiuiDarkStatusBar(Window window, boolean isDark) {
        boolean result = false;
        if (window == null) return result;
        Class clazz = window.getClass();
        try {
            @SuppressWarnings("rawtypes")
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int extraFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            //只需要状态栏黑色字体 isDark?extraFlag:0);
            setExtraFlags.invoke(window, isDark ? extraFlag : 0, extraFlag);
            // Any failure, such as the class or method not existing on the device, leaves result
            // false, so the Flyme and platform paths run instead.
            result = true;
        } catch (Exception e) {
        }
        return result;
    }


    private static boolean isFlymeOs() {
        String displayId = getRomDisplayId();
        // getRomDisplayId returns the empty string when the property cannot be read, so the check
        // is then false rather than throwing.
        return displayId.toLowerCase().contains("flyme");
    }

    private static String getRomDisplayId() {
        return getSystemProperty("ro.build.display.id", "");
    }

    private static String getSystemProperty(String key, String defaultValue) {
        try {
            // SystemProperties is reached by reflection. Because get is static, the Class passed
            // to invoke as the target is ignored.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            return (String) method.invoke(clz, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

}
