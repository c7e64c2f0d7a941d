// Stand-in for Pangle's TTFeedAd: a feed ad with a title, a description, its image mode, interaction type and images, as a run queues it on TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TTFeedAd implements TTNativeAd {
    private final String title;
    private final String description;
    private final int imageMode;
    private final int interactionType;
    private final List<TTImage> images = new ArrayList<>();

    /** imageMode 3: one large image, 4: a group of three; interactionType 3: opens a landing page, 4: downloads an app. */
    public TTFeedAd(String title, String description, int imageMode, int interactionType, String... imageUrls) {
        this.title = title;
        this.description = description;
        this.imageMode = imageMode;
        this.interactionType = interactionType;
        for (String imageUrl : imageUrls) {
            images.add(new TTImage(imageUrl));
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public int getImageMode() {
        return imageMode;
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
