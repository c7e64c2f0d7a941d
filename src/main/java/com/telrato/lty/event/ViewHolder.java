package com.telrato.lty.event;

import android.view.View;

/**
 * Carries a single View reference, set once in the constructor.
 */
public class ViewHolder {

    private View view;

    public ViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
