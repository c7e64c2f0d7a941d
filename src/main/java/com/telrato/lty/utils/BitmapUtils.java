/*
 * Turns a drawable resource into a Bitmap and can set that bitmap on an ImageView. A
 * BitmapDrawable's own bitmap is returned as is; any other drawable is painted onto a new
 * ARGB_8888 bitmap.
 */
package com.telrato.lty.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

public class BitmapUtils {

    /** A drawable resource as a Bitmap; non-bitmap drawables are drawn at their intrinsic size. */
    public static Bitmap decodeBitmap(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as a plain colour, report -1. Clamping to 1 gives
        // a 1x1 bitmap instead of an exception from createBitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Bounds must be set before draw; otherwise the drawable paints into an empty rectangle.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void setResourceImage(Context context, int resId, ImageView imageView) {
        imageView.setImageBitmap(decodeBitmap(context, resId));
    }
}
