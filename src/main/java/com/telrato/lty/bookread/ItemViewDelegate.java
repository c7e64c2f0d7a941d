package com.telrato.lty.bookread;

import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for one list row: create its view, look up its children, bind data at a position, and
 * recycle.
 */
public interface ItemViewDelegate<T> {

    View createView(ViewGroup parent);

    void initViews();

    void bindData(T data, int position);

    void recycle();
}
