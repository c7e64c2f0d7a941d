/*
 * Holder that keeps the delegate that made its view and calls the delegate's initViews once, at
 * construction, before any bind.
 */
package com.telrato.lty.bookread;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    public ItemViewDelegate<T> itemDelegate;

    public ItemViewHolder(View view, ItemViewDelegate<T> delegate) {
        super(view);
        this.itemDelegate = delegate;
        delegate.initViews();
    }
}
