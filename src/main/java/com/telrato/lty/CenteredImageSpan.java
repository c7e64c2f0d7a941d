/*
 * Draws an ImageSpan's drawable vertically centred on the text line's glyph box. Every constructor
 * only forwards to ImageSpan. The centring happens in draw, which does not use the
 * verticalAlignment passed in.
 */
package com.telrato.lty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    private static final int DEFAULT_ALIGN = 2;

    public CenteredImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public CenteredImageSpan(Context context, Bitmap b, final int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    public CenteredImageSpan(Drawable d, final int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public CenteredImageSpan(Drawable b, String source) {
        super(b, source);
    }

    public CenteredImageSpan(Drawable b, String source, final int verticalAlignment) {
        super(b, source, verticalAlignment);
    }

    public CenteredImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public CenteredImageSpan(Context context, Uri uri, final int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public CenteredImageSpan(Context context, @DrawableRes int resourceId) {
        super(context, resourceId);
    }

    public CenteredImageSpan(Context context, @DrawableRes int resourceId, final int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    // 图片与文字垂直居中绘制
    @Override
    public void draw(Canvas canvas, CharSequence text, int start,
                     int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // This is the midpoint between the ascent and descent lines around baseline y, where
        // ascent is negative. For example, y = 100, ascent = -20 and descent = 5 give (200 + 5 -
        // 20) / 2 = 92 by integer division.
        int center = (y + y + fm.descent + fm.ascent) / 2;
        // Shifts up by half the drawable's bottom bound, treating its bounds as starting at 0, so
        // with bottom 30 and center 92 the image spans 77 to 107.
        int transY = center - drawable.getBounds().bottom / 2;

        // Save and restore keep the translate from affecting anything drawn on the canvas after
        // this span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();

    }


}
