/*
 * Lazily builds one shared TTAdManager and one wrapper, both under the class lock. getInstance
 * creates the manager first, so createAdNative and requestPermissionIfNecessary, which use the
 * static manager, find it set on instances obtained that way. The context argument is not used
 * when the manager is created.
 */
package com.telrato.lty.ad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * Holds the app's one ad manager (Pangle) for the screens that show ads and for AppDownloadService.
 */
public class AdSdkManager {
    private static AdSdkManager instance;
    private static TTAdManager adManager;

    public static synchronized AdSdkManager getInstance(Context context) {
        if (instance == null) {
            getAdManager(context);
            instance = new AdSdkManager();
        }
        return instance;
    }

    public static synchronized TTAdManager getAdManager(Context context) {
        if (adManager == null) {
            adManager = new TTAdManager();
        }
        return adManager;
    }

    public TTAdNative createAdNative(Activity activity) {
        return adManager.createAdNative(activity);
    }

    public void requestPermissionIfNecessary(Activity activity) {
        adManager.requestPermissionIfNecessary(activity);
    }
}
