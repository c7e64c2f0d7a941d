/*
 * Base item delegate: createView inflates the subclass layout under parent without attaching it,
 * and keeps the view and context for findView, getContext and getView.
 */
package com.telrato.lty.bookread;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseItemView<T> implements ItemViewDelegate<T> {

    private Context context;
    private View view;

    @Override
    public View createView(ViewGroup parent) {
        view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        context = parent.getContext();
        return view;
    }

    @Override
    public void recycle() {

    }

    protected abstract int getLayoutId();

    /**
     * The cast is unchecked, and this must follow createView because view is null before it.
     */
    protected <V extends View> V findView(int id) {
        return (V) view.findViewById(id);
    }

    protected Context getContext() {
        return context;
    }

    protected View getView() {
        return view;
    }

}
