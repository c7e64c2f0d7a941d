/*
 * Shows pages that a PageLoader draws into two bitmaps the size of the view, and turns them by
 * tap, drag or direct call. Each touch goes to TouchListener hooks first. A turn asks the
 * listener, then moves the loader, then animates offset from 0 to the view width, or back to 0
 * when cancelled. onDraw combines the current and the turned-away bitmap according to offset and
 * pageMode. The bitmaps exist only after the first non-empty size change, so most methods check
 * isPrepared before doing anything. An ad view supplied by the loader is added as a child drawn
 * above the page.
 */
package com.telrato.lty.bookread;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.telrato.lty.bean.BookInfo;

/**
 * 阅读页面: 显示 PageLoader 画好的页, 点击左右两侧或拖动翻页, 点击中间打开菜单。
 * 翻页方式: 0 仿真, 1 覆盖, 2 平移, 3 无。广告作为子 view 盖在页面上。
 */
public class PageView extends FrameLayout {

    public interface TouchListener {
        void onCenterTap();

        /**
         * 手指按下; 返回 true 表示这次触摸已被处理, 不再翻页
         */
        boolean onTouchStart();

        /**
         * 返回 false 不翻页
         */
        boolean onPrevPage();

        boolean onNextPage();

        void onLongPress();
    }

    private PageLoader pageLoader;
    private TouchListener touchListener;
    private int pageMode;
    private int bgColor;
    private int viewWidth;
    private int viewHeight;
    // 当前页, 和翻页时翻走的那一页
    private Bitmap pageBitmap;
    private Bitmap oldBitmap;
    private final Paint paint = new Paint();
    private final int touchSlop;

    // 翻页中: 方向和翻过的距离(0 到 viewWidth)
    private boolean turning;
    private boolean next;
    /**
     * Measured in the turn's own direction for both next and previous: 0 means nothing has moved
     * yet and viewWidth means the turn is complete.
     */
    private float offset;
    /**
     * Non-null only while an end-of-turn animation runs; its end callback sets it back to null.
     */
    private ValueAnimator animator;

    private float downX;
    private boolean moved;
    private boolean longPressed;
    /**
     * Set on ACTION_DOWN when onTouchStart claims the touch, and the rest of that gesture is then
     * ignored.
     */
    private boolean ignoreTouch;
    /**
     * Posted on ACTION_DOWN and removed once the finger passes the slop or lifts. If it runs
     * first, the gesture turns no page.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            if (touchListener != null) {
                touchListener.onLongPress();
            }
        }
    };

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; this turns drawing back on so the page bitmaps
        // get painted.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PageLoader createPageLoader(Context context, boolean online, BookInfo bookInfo) {
        pageLoader = new PageFactory(this, bookInfo, context);
        // If the view already has a size, the new loader gets it now, because onSizeChanged will
        // not fire again just for a new loader.
        if (isPrepared()) {
            pageLoader.onSizeChanged(viewWidth, viewHeight);
        }
        return pageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public boolean isPrepared() {
        return pageBitmap != null;
    }

    public boolean isRunning() {
        return turning;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size keeps the old bitmaps, so isPrepared stays false until a real size arrives.
        if (w <= 0 || h <= 0) {
            return;
        }
        viewWidth = w;
        viewHeight = h;
        // Each size change makes new bitmaps of exactly w x h, which the offset arithmetic in
        // onDraw relies on.
        pageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        oldBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (pageLoader != null) {
            pageLoader.onSizeChanged(w, h);
        }
    }

    public void drawCurPage(boolean isUpdate) {
        if (isPrepared()) {
            pageLoader.drawPage(pageBitmap, isUpdate);
            showAdView();
        }
    }

    /**
     * 页面广告(PageLoader.setMainView 交来的 view)作为子 view 盖在页面上
     */
    private void showAdView() {
        View adView = pageLoader.view;
        // The parent check stops repeated redraws from adding the same view a second time, which
        // addView would reject.
        if (adView != null && adView.getParent() == null) {
            addView(adView);
        }
    }

    /**
     * 当前页已换成下一页(或上一页): 原来的页留作翻走的那一页, 新的页画到当前页上
     */
    public void drawNextPage() {
        if (isPrepared()) {
            // Swapping rather than copying keeps the page that was on screen in oldBitmap, and
            // onDraw shows it as the page being turned.
            Bitmap shown = pageBitmap;
            pageBitmap = oldBitmap;
            oldBitmap = shown;
            pageLoader.drawPage(pageBitmap, false);
            showAdView();
        }
    }

    public void refreshPage() {
        if (animator != null) {
            // Ending the animation runs turnDone at once, so the turn state settles before the
            // page is redrawn.
            animator.end();
        }
        drawCurPage(false);
    }

    public boolean turnPrevPage() {
        return turnPage(false);
    }

    public boolean turnNextPage() {
        return turnPage(true);
    }

    private boolean turnPage(boolean isNext) {
        // If a turn is already running, or the listener or loader refuses, nothing turns and false
        // is returned.
        if (!isPrepared() || turning || !startTurn(isNext)) {
            return false;
        }
        endTurn(false);
        return true;
    }

    private boolean startTurn(boolean isNext) {
        // The listener can refuse before the loader moves, so a refused turn leaves the loader on
        // its current page.
        if (touchListener != null && !(isNext ? touchListener.onNextPage() : touchListener.onPrevPage())) {
            return false;
        }
        if (!(isNext ? pageLoader.moveToNextPage() : pageLoader.moveToPrevPage())) {
            return false;
        }
        next = isNext;
        offset = 0;
        turning = true;
        return true;
    }

    /**
     * 翻完这一页, 或者(cancel)放回去; 放回去时 PageLoader 退回原来的页
     */
    private void endTurn(final boolean cancel) {
        float target = cancel ? 0 : viewWidth;
        if (pageMode == 3 || offset == target) {
            turnDone(cancel);
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        // The duration scales with the distance left. For a width of 1080 and an offset of 270
        // while completing: 300 * 810 / 1080 = 225, plus 1 gives 226 ms. The +1 stops a very short
        // remaining distance from rounding down to 0.
        animator.setDuration((long) (300 * Math.abs(target - offset) / viewWidth) + 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                turnDone(cancel);
            }
        });
        animator.start();
    }

    private void turnDone(boolean cancel) {
        turning = false;
        if (cancel) {
            // Passes the reverse of the turn's direction so the loader returns to the page it
            // left; that page is then redrawn.
            pageLoader.onTouchRelease(!next);
            drawCurPage(false);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isPrepared()) {
            canvas.drawColor(bgColor);
            return;
        }
        // Outside a turn, or in mode 3, only the current page is drawn.
        if (!turning || pageMode == 3) {
            canvas.drawBitmap(pageBitmap, 0, 0, null);
            return;
        }
        // 上面一页盖着下面一页, 向左移开 x (-viewWidth 到 0): 下一页时是翻走的页, 上一页时是翻回来的页
        Bitmap top = next ? oldBitmap : pageBitmap;
        Bitmap bottom = next ? pageBitmap : oldBitmap;
        // For a width of 1000 and an offset of 250: next gives x = -250 and edge = 750; previous
        // gives x = -750 and edge = 250, sliding the returning page in from the left.
        float x = next ? -offset : offset - viewWidth;
        float edge = x + viewWidth;
        // Mode 2 moves both pages together, with the bottom page starting at the top page's right
        // edge.
        if (pageMode == 2) {
            canvas.drawBitmap(top, x, 0, null);
            canvas.drawBitmap(bottom, edge, 0, null);
            return;
        }
        // Modes 0 and 1 keep the bottom page fixed and draw the top page over it.
        canvas.drawBitmap(bottom, 0, 0, null);
        if (pageMode == 1) {
            canvas.drawBitmap(top, x, 0, null);
        } else {
            // 仿真: 上面一页从右边沿 edge 折起, 折过去的背面盖在它左边
            canvas.save();
            canvas.clipRect(0, 0, edge, viewHeight);
            canvas.drawBitmap(top, 0, 0, null);
            canvas.restore();
            paint.setColor(bgColor);
            // The folded back is as wide as the part already turned, mirrored to the left of edge.
            // For a width of 1000 and an edge of 700 it covers 400 to 700; once edge falls below
            // half the width, its left side is clamped to 0.
            canvas.drawRect(Math.max(0, 2 * edge - viewWidth), 0, edge, viewHeight, paint);
        }
        // A 3-pixel translucent dark strip marks the moving edge in modes 0 and 1.
        paint.setColor(0x40000000);
        canvas.drawRect(edge, 0, edge + 3, viewHeight, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageLoader == null || !isPrepared()) {
            // Events are consumed even before the page is ready, so views beneath this one never
            // receive them.
            return true;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    // A new touch first finishes any running animation, so the drag starts from a
                    // settled page.
                    animator.end();
                }
                downX = x;
                moved = false;
                longPressed = false;
                ignoreTouch = touchListener != null && touchListener.onTouchStart();
                if (!ignoreTouch) {
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (ignoreTouch || longPressed) {
                    break;
                }
                if (!moved && Math.abs(x - downX) > touchSlop) {
                    removeCallbacks(longPress);
                    moved = true;
                    // Dragging left asks for the next page. If the listener or loader refuses,
                    // turning stays false and the rest of the drag draws nothing.
                    startTurn(x < downX);
                }
                if (turning) {
                    // Clamped to 0..viewWidth. For a next turn from downX 800 to x 500 the offset
                    // is 300; dragging back past the start gives 0.
                    offset = Math.max(0, Math.min(viewWidth, next ? downX - x : x - downX));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (ignoreTouch || longPressed) {
                    break;
                }
                if (moved) {
                    // 手指回到按下处的另一边, 这一页放回去
                    if (turning) {
                        // Releasing past the start point, against the turn's direction, cancels
                        // it; otherwise the turn completes from where the finger was released.
                        endTurn(next ? x > downX : x < downX);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    float y = event.getY();
                    // The center zone is the middle three fifths of the width and the middle third
                    // of the height. For 1080 x 1920 that is x from 216 to 864 and y from 640 to
                    // 1280.
                    if (x > viewWidth / 5f && x < viewWidth * 4 / 5f && y > viewHeight / 3f && y < viewHeight * 2 / 3f) {
                        if (touchListener != null) {
                            touchListener.onCenterTap();
                        }
                    } else {
                        // Any other tap turns forward on the right half and back on the left; a
                        // tap exactly at the middle turns forward.
                        turnPage(x >= viewWidth / 2f);
                    }
                }
                break;
        }
        return true;
    }
}
