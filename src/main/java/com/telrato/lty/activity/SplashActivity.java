/*
 * Launch screen that, once its data step runs, opens the main screen and then finishes itself so
 * Back does not return to it.
 */
package com.telrato.lty.activity;

import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.navigation.Navigator;
import com.swxs.lty.R;

/**
 * 启动页：打开主页后关闭自己。
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        Navigator.openMain(this);
        finish();
    }
}
