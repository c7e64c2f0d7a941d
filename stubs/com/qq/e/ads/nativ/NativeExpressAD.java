// Stand-in for GDT's NativeExpressAD: a load answers with the ads queued by queueAd, else onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private static final List<String> QUEUE = new ArrayList<>();
    private final Context context;
    private final ADSize size;
    private final NativeExpressADListener listener;

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onNoAD(AdError error);
    }

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.listener = listener;
    }

    /** Queues an ad, shown by its title, for the next load (a run or a test calls this beforehand). */
    public static synchronized void queueAd(String title) {
        QUEUE.add(title);
    }

    public void setVideoOption(VideoOption option) {
    }

    /** Answers on the main thread, as the SDK does. */
    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<NativeExpressADView> views = new ArrayList<>();
            synchronized (NativeExpressAD.class) {
                while (!QUEUE.isEmpty() && views.size() < count) {
                    views.add(new NativeExpressADView(context, size, QUEUE.remove(0), listener));
                }
            }
            if (views.isEmpty()) {
                listener.onNoAD(new AdError());
            } else {
                listener.onADLoaded(views);
            }
        });
    }
}
