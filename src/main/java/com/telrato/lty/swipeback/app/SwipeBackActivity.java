/*
 * Watches every touch in dispatchTouchEvent before child views see it and remembers where a press
 * started. Once a rightward drag from the left edge is long enough and mostly horizontal, it
 * finishes the activity. The tracking flag links ACTION_DOWN to the later move and up events, and
 * it is reset on up or cancel.
 */
package com.telrato.lty.swipeback.app;

import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

/**
 * When swipe-back is enabled (the default), a swipe that starts within EDGE_DP of the left edge
 * and runs right over CLOSE_FRACTION of the screen width closes the screen.
 */
public class SwipeBackActivity extends FragmentActivity {
    private static final float EDGE_DP = 20;
    private static final float CLOSE_FRACTION = 0.3f;

    private boolean swipeBackEnable = true;
    private boolean tracking;
    private float downX, downY;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // The edge width in pixels scales with density: at density 3.0, only presses
                    // with x below 60 px start tracking.
                    tracking = downX < EDGE_DP * dm.density;
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    float dx = ev.getX() - downX;
                    // Example on a 1080 px wide screen: dx must exceed 324 px and also exceed the
                    // vertical distance, so a drag of 400 px right and 500 px down does not close
                    // the screen.
                    if (tracking && dx > dm.widthPixels * CLOSE_FRACTION && dx > Math.abs(ev.getY() - downY)) {
                        tracking = false;
                        finish();
                        // Returning true consumes the event, so neither super nor the child views
                        // receive it.
                        return true;
                    }
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        tracking = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    break;
            }
        }
        // Every event not consumed above, including all events while swipe-back is disabled, is
        // dispatched as usual.
        return super.dispatchTouchEvent(ev);
    }
}
