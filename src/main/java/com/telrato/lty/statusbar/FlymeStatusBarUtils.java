/*
 * Sets or clears one bit in a vendor-specific int field of the window's LayoutParams, found by
 * reflection, then reapplies the params so the status-bar icon style changes. On systems without
 * those fields the reflection throws and the call does nothing.
 */
package com.telrato.lty.statusbar;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Flyme (Meizu) dark status-bar icons, through its meizuFlags window attribute.
 */
public class FlymeStatusBarUtils {

    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The mask comes from a static field, hence the null receiver. When dark is true the
            // bit is ORed in; otherwise ANDing with its complement clears only that bit and leaves
            // the other flags as they were.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            // The modified params take effect only once they are set back on the window.
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            // Not Flyme: the fields do not exist.
        }
    }
}
