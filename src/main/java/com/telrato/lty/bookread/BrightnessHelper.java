/*
 * Reads the system brightness mode and level, and sets brightness for the current window only,
 * leaving the system setting unchanged.
 */
package com.telrato.lty.bookread;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

import com.telrato.lty.utils.ScreenUtils;

/**
 * 阅读页亮度: 系统的亮度模式和亮度(0-255), 以及只对本窗口生效的亮度
 */
public class BrightnessHelper {

    public static boolean isAutoBrightness(Activity activity) {
        // When the mode setting is absent the manual default is used, so only an explicit
        // automatic mode returns true.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static int getBrightness(Activity activity) {
        return ScreenUtils.getScreenBrightness(activity);
    }

    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Window brightness is a fraction from 0 to 1, so the 0 to 255 level is scaled; for
        // example 128 gives about 0.5. Values outside 0 to 255 pass through unchecked.
        params.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(params);
    }
}
