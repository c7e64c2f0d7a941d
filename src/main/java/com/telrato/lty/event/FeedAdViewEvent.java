package com.telrato.lty.event;

import android.view.View;

/**
 * Carries a feed ad's View, set once in the constructor; FeedAdLoader posts it.
 */
public class FeedAdViewEvent {

    private View view;

    public FeedAdViewEvent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
