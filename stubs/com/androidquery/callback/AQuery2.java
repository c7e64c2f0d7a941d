// Stand-in for AQuery2 (android-query): id(view).image(url or bitmap) sets that image view's picture, the url through Glide.
package com.androidquery.callback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class AQuery2 {
    private View view;

    public AQuery2(Activity activity) {
    }

    public AQuery2 id(View view) {
        this.view = view;
        return this;
    }

    public AQuery2 image(String url) {
        Glide.with(view).load(url).into((ImageView) view);
        return this;
    }

    public AQuery2 image(Bitmap bitmap) {
        ((ImageView) view).setImageBitmap(bitmap);
        return this;
    }
}
