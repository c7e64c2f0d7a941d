package com.telrato.lty.image;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g.f;
import com.swxs.lty.R;

/**
 * Process-wide image loader; every load shows the book placeholder or no placeholder, depending on
 * the method.
 */
public class ImageLoader {
    private static ImageLoader instance;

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
        // No request is started without an activity or once it is finishing.
        if (activity != null && !activity.isFinishing()) {
            f options = new f();
            options.u().f(R.mipmap.img_common_book).m().h(R.mipmap.img_common_book);
            c_2.a(activity).a(url).a(options).a(imageView);
        }
    }

    public void loadImageNoPlaceholder(Activity activity, String url, ImageView imageView) {
        if (activity != null && !activity.isFinishing()) {
            f options = new f();
            options.u().m();
            c_2.a(activity).a(url).a(options).a(imageView);
        }
    }
}
