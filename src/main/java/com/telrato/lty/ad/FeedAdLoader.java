/*
 * Requests one feed ad through the given TTAdNative and fills an inflated layout with its title,
 * description, action label, cover images and logo, in three ways: shown directly in a container,
 * handed to EventBus subscribers as a FeedAdViewEvent, or shown in a container with a top-padding
 * offset. Each way builds an AdSlot, does all view work inside the listener's onFeedAdLoad, and
 * registers the finished view with the ad for interaction. A single shared instance keeps the last
 * slot, views, images and AQuery2 in fields, so each load overwrites what the previous one left
 * there.
 */
package com.telrato.lty.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AQuery2;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.telrato.lty.api.NovelApi;
import com.telrato.lty.event.FeedAdViewEvent;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.LogUtils;
import com.telrato.lty.utils.ScreenUtils;
import com.swxs.lty.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedAdLoader {
    private static FeedAdLoader instance;
    /**
     * The fields below are written by the load callbacks and reused across calls, so a later load
     * replaces them. A FeedAdViewEvent that was already posted keeps its own reference to the
     * older view.
     */
    private RelativeLayout adView;
    private TextView titleView;
    private TextView statusView;
    private TextView descView;
    private ImageView coverView;
    private ImageView coverView2;
    private ImageView coverView3;
    private ImageView iconView;
    private ImageView iconView2;
    private TTImage adImage;
    private TTImage adImage2;
    private TTImage adImage3;
    private AQuery2 aQuery;
    private AdSlot adSlot;

    /**
     * Creates the shared instance on the first call, using a null test before and after taking a
     * lock on NovelApi.class.
     */
    public static FeedAdLoader getInstance() {
        if (instance == null) {
            synchronized (NovelApi.class) {
                if (instance == null) {
                    instance = new FeedAdLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Asks for one ad with images of about 600×150 and deep links allowed. On success,
     * view_guanggao1 replaces the container's old children, the container is made visible, and
     * ivBack, if given, is hidden. On error only the container is hidden, and ivBack keeps its
     * current state.
     */
    public void loadFeedAdWithCover(Activity activity, TTAdNative ttAdNative, FrameLayout container, ImageView ivBack, String codeId) {
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(600, 150).build();
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty list leaves both the container and ivBack untouched. Only the
                // first ad is read, since the slot asks for one.
                if (list != null && !list.isEmpty()) {
                    container.removeAllViews();
                    // The view is inflated with no parent, so the layout root's own layout
                    // attributes are not applied, and addView gives it the FrameLayout's default
                    // parameters.
                    View view = LayoutInflater.from(activity).inflate(R.layout.view_guanggao1, null, false);
                    container.addView(view);
                    container.setVisibility(View.VISIBLE);
                    if (null != ivBack) {
                        ivBack.setVisibility(View.GONE);
                    }
                    TextView title = view.findViewById(R.id.tv_title);
                    TextView status = view.findViewById(R.id.tv_status);
                    TextView des = view.findViewById(R.id.tv_des);
                    ImageView fengmian = view.findViewById(R.id.img_fengmian);
                    final ImageView icon = view.findViewById(R.id.img_icon);
                    // Title and description are set only when they are non-empty; otherwise the
                    // layout's own text stays.
                    if (FormatUtils.isNotEmpty(list.get(0).getTitle())) {
                        title.setText(list.get(0).getTitle());
                    }
                    if (FormatUtils.isNotEmpty(list.get(0).getDescription())) {
                        des.setText(list.get(0).getDescription());
                    }
                    // Interaction type 4 gets one action label and types 2 and 3 get another; any
                    // other type keeps whatever text the layout defines.
                    if (list.get(0).getInteractionType() == 4) {
                        status.setText("点击下载");
                    } else if (list.get(0).getInteractionType() == 2 || list.get(0).getInteractionType() == 3) {
                        status.setText("查看详情");
                    }
                    // Only the first image is used. The cover and the ad logo are both loaded only
                    // when that image is present and valid, so an invalid image also leaves the
                    // logo empty.
                    adImage = list.get(0).getImageList().get(0);
                    aQuery = new AQuery2(activity);
                    if (adImage != null && adImage.isValid()) {
                        aQuery.id(fengmian).image(adImage.getImageUrl());
                        aQuery.id(icon).image(list.get(0).getAdLogo());
                    }

                    // This overwrites the earlier conditional title every time; a null title is
                    // shown as the text "null".
                    title.setText("" + list.get(0).getTitle());
                    // Binds the container and the inflated view to the ad so the ad handles
                    // interaction on them. The listener's callbacks take no action.
                    list.get(0).registerViewForInteraction(container, view, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {

                        }
                    });
                }
            }
        });
    }

    /**
     * The inflated view is never added to the container here. It is wrapped in a FeedAdViewEvent and
     * handed on at the end.
     */
    public void loadFeedAdWithTemplate(Activity activity, TTAdNative ttAdNative, FrameLayout container, String codeId) {
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(600, 150).build();
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            // Errors leave the container unchanged and post no event.
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onFeedAdLoad(final List<TTFeedAd> list) {
                if (list != null && !list.isEmpty()) {
                    // The container is emptied and its padding cleared before the image-mode
                    // check, so even an unsupported mode leaves it empty.
                    container.removeAllViews();
                    container.setPadding(0, 0, 0, 0);
                    // Image mode 3 uses the single-image layout and mode 4 the three-image layout.
                    // Any other mode (a video ad, for one) has no layout here, so nothing is
                    // registered or handed on for it.
                    if (list.get(0).getImageMode() == 3) {
                        //单图
                        adView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.view_guanggao2, container, false);
                        // The views found here are stored in the shared fields and replace any
                        // from an earlier load.
                        titleView = adView.findViewById(R.id.tv_title);
                        statusView = adView.findViewById(R.id.tv_status);
                        descView = adView.findViewById(R.id.tv_des);
                        coverView = adView.findViewById(R.id.img_fengmian);
                        iconView = adView.findViewById(R.id.img_icon);
                        adImage = list.get(0).getImageList().get(0);
                        aQuery = new AQuery2(activity);
                        // As in loadFeedAdWithCover, the logo loads only together with a valid
                        // first image.
                        if (adImage != null && adImage.isValid()) {
                            aQuery.id(coverView).image(adImage.getImageUrl());
                            aQuery.id(iconView).image(list.get(0).getAdLogo());
                        }
                        if (FormatUtils.isNotEmpty(list.get(0).getTitle())) {
                            titleView.setText(list.get(0).getTitle());
                        }
                        if (FormatUtils.isNotEmpty(list.get(0).getDescription())) {
                            descView.setText(list.get(0).getDescription());
                        }

                        // Logs the title and description at error level on every single-image
                        // load.
                        LogUtils.e("打印广告参数", list.get(0).getTitle() + "\n" + list.get(0).getDescription());

                        if (list.get(0).getInteractionType() == 4) {
                            statusView.setText("点击下载");
                        } else if (list.get(0).getInteractionType() == 2 || list.get(0).getInteractionType() == 3) {
                            statusView.setText("查看详情");
                        }
                        titleView.setText("" + list.get(0).getTitle());
                    } else if (list.get(0).getImageMode() == 4) {
                        //组图
                        adView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.view_guanggao3, container, false);
                        titleView = adView.findViewById(R.id.tv_title);
                        statusView = adView.findViewById(R.id.tv_status);
                        descView = adView.findViewById(R.id.tv_des);
                        coverView = adView.findViewById(R.id.img_fengmian);
                        coverView2 = adView.findViewById(R.id.img_fengmian2);
                        coverView3 = adView.findViewById(R.id.img_fengmian3);
                        iconView2 = adView.findViewById(R.id.img_icon);
                        aQuery = new AQuery2(activity);
                        // In the three-image layout the logo loads no matter whether the images
                        // are valid, unlike the single-image case.
                        aQuery.id(iconView2).image(list.get(0).getAdLogo());
                        // Covers are filled only when at least three images are present. With two
                        // or fewer, all three cover views keep their layout content, and the
                        // adImage fields keep the values from an earlier load.
                        if (list.get(0).getImageList().size() > 2) {
                            adImage = list.get(0).getImageList().get(0);
                            adImage2 = list.get(0).getImageList().get(1);
                            adImage3 = list.get(0).getImageList().get(2);
                            // Each image is checked on its own, so one invalid image leaves just
                            // its own view unfilled.
                            if (adImage != null && adImage.isValid()) {
                                aQuery.id(coverView).image(adImage.getImageUrl());
                            }
                            if (adImage2 != null && adImage2.isValid()) {
                                aQuery.id(coverView2).image(adImage2.getImageUrl());
                            }
                            if (adImage3 != null && adImage3.isValid()) {
                                aQuery.id(coverView3).image(adImage3.getImageUrl());
                            }

                        }

                        if (FormatUtils.isNotEmpty(list.get(0).getTitle())) {
                            titleView.setText(list.get(0).getTitle());
                        }
                        if (FormatUtils.isNotEmpty(list.get(0).getDescription())) {
                            descView.setText(list.get(0).getDescription());
                        }

                        LogUtils.e("打印广告参数", list.get(0).getTitle() + "\n" + list.get(0).getDescription());

                        if (list.get(0).getInteractionType() == 4) {
                            statusView.setText("点击下载");
                        } else if (list.get(0).getInteractionType() == 2 || list.get(0).getInteractionType() == 3) {
                            statusView.setText("查看详情");
                        }
                        titleView.setText("" + list.get(0).getTitle());
                    } else {
                        return;
                    }
                    // adView is registered with the ad while it has no parent, so the ad is bound
                    // to it before any subscriber receives it. The callbacks take no action.
                    list.get(0).registerViewForInteraction(container, adView, new TTNativeAd.AdInteractionListener() {

                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {

                        }
                    });
                    // The event is posted on EventBus's default bus. If no FeedAdViewEvent
                    // subscriber is registered at that moment, nothing picks up the view and it is
                    // not shown.
                    FeedAdViewEvent holder = new FeedAdViewEvent(adView);
                    EventBus.getDefault().post(holder);
                }
            }
        });
    }

    /**
     * height is a pixel value that pushes the ad down through top padding. The value -100 means no
     * offset, and in that case the view is also posted on EventBus.
     */
    public void loadFeedAdWithOffset(Activity activity, TTAdNative ttAdNative, FrameLayout container, String codeId, int height) {
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(600, 150).build();
        // Errors leave the container's previous content and padding in place.
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list != null && !list.isEmpty()) {
                    // Padding is zeroed first so that an offset from an earlier call does not stay
                    // when height is -100.
                    container.setPadding(0, 0, 0, 0);
                    container.removeAllViews();
                    // The view is inflated against the container so the layout root's layout
                    // attributes apply, and it is attached right away, unlike in the template
                    // variant.
                    adView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.view_guanggao4, container, false);
                    container.addView(adView);
                    if (height != -100) {
                        // Top padding is the screen height minus height minus dpToPx(31). For
                        // example, with screen 1920, height 1500 and dpToPx(31) = 93, this gives
                        // 1920 − 1500 − 93 = 327 px. A larger height makes the value negative.
                        container.setPadding(0, ScreenUtils.getScreenHeight() - height - ScreenUtils.dpToPx(31.0F), 0, 0);
                    }

                    TextView title = adView.findViewById(R.id.tv_title);
                    TextView status = adView.findViewById(R.id.tv_status);
                    TextView des = adView.findViewById(R.id.tv_des);
                    ImageView fengmian = adView.findViewById(R.id.img_fengmian);
                    final ImageView icon = adView.findViewById(R.id.img_icon);
                    if (FormatUtils.isNotEmpty(list.get(0).getTitle())) {
                        title.setText(list.get(0).getTitle());
                    }
                    if (FormatUtils.isNotEmpty(list.get(0).getDescription())) {
                        des.setText(list.get(0).getDescription());
                    }

                    if (list.get(0).getInteractionType() == 4) {
                        status.setText("点击下载");
                    } else if (list.get(0).getInteractionType() == 2 || list.get(0).getInteractionType() == 3) {
                        status.setText("查看详情");
                    }
                    // The same rule as in loadFeedAdWithCover applies: cover and logo both load
                    // only when the first image is valid.
                    adImage = list.get(0).getImageList().get(0);
                    aQuery = new AQuery2(activity);
                    if (adImage != null && adImage.isValid()) {
                        aQuery.id(fengmian).image(adImage.getImageUrl());
                        aQuery.id(icon).image(list.get(0).getAdLogo());
                    }

                    title.setText("" + list.get(0).getTitle());
                    // Registration happens after attaching, so the ad is bound to a view that is
                    // already inside the container.
                    list.get(0).registerViewForInteraction(container, adView, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {

                        }
                    });

                    // Only in the no-offset case is the already attached view also passed on as a
                    // FeedAdViewEvent.
                    if (height == -100) {
                        FeedAdViewEvent holder = new FeedAdViewEvent(adView);
                        EventBus.getDefault().post(holder);
                    }

                }
            }
        });
    }


}
