// Stand-in for AndroidAutoSize's AutoSize: sets the density so that a design size in dp fills the screen.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * Rescales the activity's and the application's display metrics so that the screen width (or
 * height) equals a given number of dp, and applies this to every activity as it is created. Unlike
 * the library, this stub reads only design_width_in_dp and makes no CancelAdapt or CustomAdapt
 * checks, so every activity is adapted by width.
 */
public final class AutoSize {
    private AutoSize() {
    }

    /** The screen's width (or height) in pixels becomes sizeInDp dp, for the activity and the application. */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        int screenSize = isBaseOnWidth ? system.widthPixels : system.heightPixels;
        if (!isBaseOnWidth && !config.useDeviceSize) {
            screenSize -= Resources.getSystem().getDimensionPixelSize(
                    Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
        }
        float density = screenSize / sizeInDp;
        float scaledDensity = config.excludeFontScale ? density : density * system.scaledDensity / system.density;
        int densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        for (DisplayMetrics metrics : new DisplayMetrics[]{activity.getResources().getDisplayMetrics(),
                activity.getApplication().getResources().getDisplayMetrics()}) {
            metrics.density = density;
            metrics.scaledDensity = scaledDensity;
            metrics.densityDpi = densityDpi;
        }
        if (config.log) {
            Log.d("AutoSize", activity.getClass().getName() + " density " + density + " for " + sizeInDp + " dp");
        }
    }

    /** Adapts every activity, when it is created, to the manifest's design_width_in_dp (540 dp if none is set). */
    public static void initCompatMultiProcess(Context context) {
        int designWidth = 540;
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                designWidth = meta.getInt("design_width_in_dp", designWidth);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        final float width = designWidth;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                onAdaptListener listener = AutoSizeConfig.getInstance().adaptListener;
                if (listener != null) {
                    listener.onAdaptBefore(activity, activity);
                }
                autoConvertDensity(activity, width, true);
                if (listener != null) {
                    listener.onAdaptAfter(activity, activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
