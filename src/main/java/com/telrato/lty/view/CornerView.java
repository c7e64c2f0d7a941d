/*
 * LinearLayout that clips its background and children to a rounded rectangle. The radius comes
 * from the corner_radius attribute (default 5 dp) or from setCorner, and onLayout stores the view
 * bounds in mRect. draw paints a white rounded mask into an offscreen layer, then draws the normal
 * content in a second layer whose SRC_IN paint keeps only the pixels over the mask.
 */
package com.telrato.lty.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telrato.lty.utils.ScreenUtils;
import com.swxs.lty.R;

/**
 * 圆角布局
 */

public class CornerView extends LinearLayout {

    private float mCorner = ScreenUtils.dpToPx(5);
    /**
     * Empty until the first layout, so a draw before layout uses a zero-sized rectangle.
     */
    private final RectF mRect = new RectF();
    private final Paint mContentPaint = new Paint();
    private final Paint mMaskPaint = new Paint();

    public CornerView(Context context) {
        this(context, null);
    }

    public CornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.AngleView, defStyleAttr, 0);
        try {
            // 索引0: 圆角半径
            mCorner = arr.getDimensionPixelSize(R.styleable.AngleView_corner_radius, ScreenUtils.dpToPx(5));
        } finally {
            arr.recycle();
        }

        initPaints();
    }

    private void initPaints() {
        mContentPaint.setAntiAlias(true);
        // SRC_IN keeps content only where the layer below has alpha, so the mask's opaque alpha is
        // what matters, not its colour.
        mContentPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));

        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setColor(0xffffffff);
    }

    /**
     * 设置布局四个角的弧度
     * @param corner 角弧度(数值为圆的半径)
     */
    public void setCorner(float corner) {
        mCorner = corner;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final int w = getWidth();
        final int h = getHeight();
        mRect.set(0,0,w,h);
    }

    @Override
    public void draw(Canvas canvas) {
        final RectF r = mRect;
        final Paint maskPaint = mMaskPaint;
        // Two nested layers: the inner restore blends the content onto the mask with SRC_IN, and
        // the outer restore draws the result onto the canvas; each saveLayer needs its own
        // restore.
        canvas.saveLayer(r, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(r, mCorner, mCorner, maskPaint);
        canvas.saveLayer(r, mContentPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
    }
}
