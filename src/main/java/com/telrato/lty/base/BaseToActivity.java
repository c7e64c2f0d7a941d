/*
 * Empty SwipeBackActivity subclass without any of BaseActivity's setup or lifecycle handling.
 */
package com.telrato.lty.base;

import com.telrato.lty.swipeback.app.SwipeBackActivity;

public class BaseToActivity extends SwipeBackActivity {
}
