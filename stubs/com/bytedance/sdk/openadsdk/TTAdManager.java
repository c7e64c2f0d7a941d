// Stand-in for Pangle's TTAdManager: its TTAdNative answers a load with the ads queued by queueFeedAd, else "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdManager {
    private static final List<TTFeedAd> QUEUE = new ArrayList<>();
    private final TTGlobalAppDownloadController downloadController = new TTGlobalAppDownloadController();

    /** Queues an ad for the next load (a run or a test calls this beforehand). */
    public static synchronized void queueFeedAd(TTFeedAd ad) {
        QUEUE.add(ad);
    }

    private static synchronized List<TTFeedAd> takeAds(int count) {
        List<TTFeedAd> ads = new ArrayList<>();
        while (!QUEUE.isEmpty() && ads.size() < count) {
            ads.add(QUEUE.remove(0));
        }
        return ads;
    }

    /** Answers on the main thread, as the SDK does. */
    public TTAdNative createAdNative(Context context) {
        Handler handler = new Handler(Looper.getMainLooper());
        return (adSlot, listener) -> handler.post(() -> {
            List<TTFeedAd> ads = takeAds(adSlot.adCount);
            if (ads.isEmpty()) {
                listener.onError(20001, "no ad");
            } else {
                listener.onFeedAdLoad(ads);
            }
        });
    }

    /** The stand-in fetches nothing, so it asks for no permission. */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTGlobalAppDownloadController getGlobalAppDownloadController(Context context) {
        return downloadController;
    }
}
