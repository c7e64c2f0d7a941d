/*
 * Hosts a WebView that shows web search results for a query string. newInstance stores a
 * fromSearch flag in the arguments under the inherited bookInfoKey, and initView reads it back
 * before configuring the WebView. loadQuery builds a search URL from searchPrefix and the encoded
 * query. The Back key walks through the WebView's history. onResume and onPause pass the lifecycle
 * on to the WebView, and onDestroyView detaches and destroys it, then nulls the field that the
 * other methods check.
 */
package com.telrato.lty.fragment;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrato.lty.base.LazyFragment;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.LogUtils;
import com.swxs.lty.R;

/**
 * 通用WebView
 *
 */

public class WebViewFragment extends LazyFragment {


    private WebView webView;

    /**
     * The encoded query is appended straight after this prefix, whose last parameter is word.
     */
    private String searchPrefix = "https://m.baidu.com/s?word=";

    private String query;
    private boolean fromSearch = false;

    public static WebViewFragment newInstance(boolean fromSearch) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putBoolean(bookInfoKey, fromSearch);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    @Override
    protected void initView(View view) {
        // getArguments is non-null only when the fragment was built by newInstance; built any
        // other way, this line throws.
        fromSearch = getArguments().getBoolean(bookInfoKey);
        this.webView = (WebView) view.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Text zoom is fixed at 100 percent, and LOAD_NO_CACHE makes each page load come from the
        // network rather than from the cache.
        webSettings.setTextZoom(100);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // On any certificate error the load is cancelled, so such a page is not shown.
                sslErrorHandler.cancel();
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back moves through the WebView's own history first, once per press (on key
                // down). Returning false lets the host handle back once there is no page to
                // return to.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    if (webView != null) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.commen_webview;
    }


    @Override
    protected void loadData() {
    }

    public void loadQuery(String query) {
        // This log records the raw query; the URL actually loaded uses the encoded form.
        LogUtils.e("url", searchPrefix + query);
        // Nothing loads for an empty query, or while webView is null, which covers calls made
        // before initView or after onDestroyView. Uri.encode escapes the query, so "a b" is loaded
        // as the prefix followed by a%20b.
        if (FormatUtils.isNotEmpty(query) && webView != null) {
            webView.loadUrl(searchPrefix + Uri.encode(query));
            LogUtils.e("url", searchPrefix + query);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Pauses and resumes the WebView's own processing together with the fragment, skipping
            // when the view has been destroyed.
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The page is blanked and its history cleared before the view is detached and
            // destroyed. The getParent cast requires the WebView to still be attached here.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            // Nulling the field makes loadQuery, onResume and onPause skip the destroyed view.
            webView = null;
        }
        super.onDestroyView();
    }
}
