/*
 * Loads images into ImageViews with Glide through one shared instance, passing each url through
 * AppConfig.serverUrl first. Both methods center-crop without animation; one uses the book image
 * as placeholder and error image, and the other sets neither.
 */
package com.telrato.lty.image;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.swxs.lty.R;
import com.telrato.lty.AppConfig;

public class ImageLoader {
    private static ImageLoader instance;

    /**
     * Creates the shared instance on the first call, using a null test before and after locking
     * this class.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void loadImage(Activity activity, String url, ImageView imageView) {
        // No request starts when the activity is null or finishing, so the ImageView is left as it
        // is.
        if (activity != null && !activity.isFinishing()) {
            RequestOptions options = new RequestOptions();
            options.centerCrop().placeholder(R.mipmap.img_common_book).dontAnimate().error(R.mipmap.img_common_book);
            Glide.with(activity).load(AppConfig.serverUrl(url)).apply(options).into(imageView);
        }
    }

    public void loadImageNoPlaceholder(Activity activity, String url, ImageView imageView) {
        if (activity != null && !activity.isFinishing()) {
            RequestOptions options = new RequestOptions();
            options.centerCrop().dontAnimate();
            Glide.with(activity).load(AppConfig.serverUrl(url)).apply(options).into(imageView);
        }
    }
}
