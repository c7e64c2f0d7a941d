package com.telrato.lty.callback;

/**
 * Hooks a screen exposes so the path shown, the select-all button and what that button does next
 * can be driven from outside.
 */
public interface ViewCallback {

    void showSelectAll(boolean show);

    void showPath(String path);

    void showPath(String path, boolean atRoot);

    void setSelectAllNext(boolean selectAllNext);

}
