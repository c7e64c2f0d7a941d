// Stand-in for Pangle's TTFeedAd: a feed ad with a title, a description and one image, as a run queues it on TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTFeedAd implements TTNativeAd {
    private final String title;
    private final String description;
    private final List<TTImage> images;

    public TTFeedAd(String title, String description, String imageUrl) {
        this.title = title;
        this.description = description;
        this.images = Collections.singletonList(new TTImage(imageUrl));
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** 3: opens a landing page. */
    public int getInteractionType() {
        return 3;
    }

    /** 3: one large image. */
    public int getImageMode() {
        return 3;
    }

    public List<TTImage> getImageList() {
        return images;
    }

    /** The stand-in's ads carry no logo. */
    public Bitmap getAdLogo() {
        return null;
    }

    /** A tap on the ad's view is reported as a click; the ad counts as shown once registered. */
    public void registerViewForInteraction(ViewGroup container, View view, AdInteractionListener listener) {
        view.setOnClickListener(v -> listener.onAdClicked(v, this));
        listener.onAdShow(this);
    }
}
