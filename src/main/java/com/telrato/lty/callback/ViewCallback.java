package com.telrato.lty.callback;

/**
 * Hooks a screen exposes so loading, message and refresh state can be driven from outside.
 */
public interface ViewCallback {

    void setLoading(boolean pullToRefresh);

    void showMessage(String message);

    void showMessageWithLoading(String message, boolean showLoading);

    void setRefreshing(boolean refreshing);

}
