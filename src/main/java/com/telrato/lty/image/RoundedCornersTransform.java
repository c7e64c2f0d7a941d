/*
 * A Glide bitmap transformation that redraws an image with rounded corners. The radius is given in
 * dp and converted to pixels once, at construction, using the system display density. transform
 * then paints the source through a clamped BitmapShader into a bitmap of the same size, taken from
 * Glide's pool or newly created.
 */
package com.telrato.lty.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornersTransform extends BitmapTransformation {
    // 圆角半径，单位是像素

    private float cornerRadius;

    public RoundedCornersTransform(Context context) {
        // The default radius is 4 dp, which is 12 px at density 3.0.
        this(context, 4);
    }

    public RoundedCornersTransform(Context context, int radiusDp) {
        super();
        float density = Resources.getSystem().getDisplayMetrics().density;
        cornerRadius = radiusDp * density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source's size whatever outWidth and outHeight request.
        return roundCorners(pool, toTransform);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Only the rounded rectangle is drawn, so the four corner areas outside it are left
        // unpainted.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return bitmap;
    }

    public String getId() {
        // For example, a 4 dp radius at density 2.75 gives 11 px, so the id is the class name
        // followed by 11.
        return getClass().getName() + Math.round(cornerRadius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
