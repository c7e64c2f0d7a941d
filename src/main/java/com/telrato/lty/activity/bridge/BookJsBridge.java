/*
 * Exposes three @JavascriptInterface methods, each taking one string, to page script in a WebView;
 * their bodies are empty and the constructor only stores the Context.
 */
package com.telrato.lty.activity.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class BookJsBridge {
    private Context context;

    public BookJsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void showInfoFromJs(String name) {
    }

    @JavascriptInterface
    public void showSearchInfoFromJs(String name) {
    }

    @JavascriptInterface
    public void showBookInfoFromJs(String name) {
    }

}
