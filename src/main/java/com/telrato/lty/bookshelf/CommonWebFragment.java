/*
 * Lazy-loading fragment that only gives LazyFragment its layout resource; its other overrides do
 * nothing beyond the base-class calls.
 */
package com.telrato.lty.bookshelf;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.telrato.lty.base.LazyFragment;
import com.swxs.lty.R;

/**
 * 网页
 */

public class CommonWebFragment extends LazyFragment {

    public static CommonWebFragment newInstance() {
        // Takes no parameters, so every instance starts without an arguments bundle.
        return new CommonWebFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.commen_webview;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void loadData() {

    }
}
