/*
 * Shows a web page passed in through the launching Intent inside a WebView, with a title bar whose
 * left button closes the screen and a progress bar that follows loading. initView reads the
 * WebViewInfo extra, looks up the views, sets up settings, clients and the back-key listener, and
 * calls loadUrl last so everything is attached before the first request. Plain links load in
 * place. Links made of semicolon-separated parts either launch an installed app or pass an .apk
 * URL to ApkDownloader, using the download id kept in BaseApplication. The lifecycle methods
 * forward pause and resume to the WebView, and onDestroy tears it down and sets the field to null.
 */
package com.telrato.lty.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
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
import android.widget.ProgressBar;

import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.WebViewInfo;
import com.telrato.lty.service.ApkDownloader;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.LogUtils;
import com.telrato.lty.utils.ToastUtils;
import com.telrato.lty.view.TitleView;
import com.swxs.lty.R;

import java.net.URLDecoder;

public class CommenWebViewActivity extends BaseActivity {

    private ProgressBar progressBar;
    private WebView webView;
    private TitleView titleView;

    /**
     * Page description read from the Intent extra under bookInfoKey; when it is null nothing is
     * loaded and the title keeps its layout text.
     */
    private WebViewInfo webViewInfo;


    /**
     * Runs the whole setup in a fixed order: read the extra, bind the views, configure the
     * WebView, and load the URL only at the end. TargetApi covers the API-16 setting used below.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView() {
        webViewInfo = (WebViewInfo) getIntent().getSerializableExtra(bookInfoKey);
        titleView = (TitleView) findViewById(R.id.view_title);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        titleView.setOnClickLeftListener(new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        WebSettings webSettings = webView.getSettings();
        //垂直滚动条覆盖在内容上
        webView.setVerticalScrollbarOverlay(true);
//        支持javascript
        webSettings.setJavaScriptEnabled(true);
        //设置是否为扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        //内容缩放至适应屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        //设置webview是否支持缩放
        webSettings.setSupportZoom(true);
        //设置是否可缩放
        webSettings.setBuiltInZoomControls(true);

        // 设置是否显示WebView缩放按钮
        webSettings.setDisplayZoomControls(false);


        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置是否可以访问本地文件
        webSettings.setAllowFileAccess(true);
        // 设置WebView弹出新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // File access is allowed above, but pages loaded from file URLs are still not given access
        // to content from other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Called many times with values from 0 to 100; for example, 35 shows the bar at
                // 35. Only exactly 100 hides it, so a new load that starts below 100 shows the bar
                // again.
                LogUtils.e("进度条", newProgress + "");
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    //显示进度条
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
//                不用操作，加载出来的就是系统包含的错误页面，这个方法可以监听站点异常
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
//                https 证书错误时取消加载
                handler.cancel();
            }
        });

        //改写物理按键——返回的逻辑
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Repeats from a held key have a repeat count above zero and are ignored, so
                // holding BACK does not walk back through many pages.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    // If there is history, the page steps back and the event is consumed so the
                    // activity stays open; if not, false leaves BACK to the activity.
                    if (webView != null && webView.canGoBack()) {
                        //返回网页上一页
                        webView.goBack();
                        return true;
                    } else {
                        return false;
                    }
                }
                // Keys other than BACK go on to the WebView's default handling.
                return false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url", url);
                //url 以 ; 分隔：已安装对应包名的应用则直接打开，否则下载 apk
                try {
                    // A null or empty URL skips all handling and reaches the final return true, so
                    // nothing loads.
                    if (FormatUtils.isNotEmpty(url)) {
                        String[] params = url.split(";");
                        if (params.length < 2) {
                            // 普通链接由 WebView 自己加载
                            return false;
                        }
                        // The second part is taken as a package name and checked with the base
                        // class's isPackageInstalled.
                        if (isPackageInstalled(params[1])) {
                            Intent intent = getPackageManager().getLaunchIntentForPackage(params[1]);
                            startActivity(intent);
                        } else {
                            // If the app is not installed and the first part is not an .apk URL,
                            // nothing happens and the link is still consumed.
                            if (params[0].endsWith(".apk")) {
                                LogUtils.e("进入下载连接地址了", params[0]);

                                ApkDownloader downloader = new ApkDownloader(CommenWebViewActivity.this);
                                if (downloader.isDownloadManagerAvailable()) {
                                    // downloadId is shared across the app and zero means none is
                                    // recorded; otherwise the earlier download is removed before
                                    // the new id overwrites it.
                                    if (BaseApplication.downloadId != 0) {
                                        downloader.removeDownload(BaseApplication.downloadId);
                                    }
                                    BaseApplication.downloadId = downloader.startDownload(params[0], URLDecoder.decode(params[2], "utf-8"), URLDecoder.decode(params[3], "utf-8"), true);
                                } else {
                                    ToastUtils.showCustomToast("请开启下载管理器");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors from decoding, launching or starting a download are only printed, and
                    // the method still returns true.
                    e.printStackTrace();
                }
                /**
                 * 返回true表示由应用处理这个Url，WebView不再加载它
                 */
                return true;
            }
        });
        if (webViewInfo != null) {
            // An empty name leaves the title from the layout.
            if (FormatUtils.isNotEmpty(webViewInfo.getName())) {
                titleView.setTitle(webViewInfo.getName());
            }
            webView.loadUrl(webViewInfo.getUrl());
        }
    }

    @Override
    public int getLayoutId() {
        // Must contain the view_title, webview and progressBar ids that initView looks up.
        return R.layout.commen_webview_top;
    }

    @Override
    public void initData() {

    }

    //调用 html 中的 js 方法示例
    public void sendMessageToJs() {
        String msg = "我是测试android消息";
        // The page must already be loaded and must define showInfoFromJava. msg must contain no
        // single quote, since it is placed inside single quotes as it is.
        webView.loadUrl("javascript:showInfoFromJava('" + msg + "')");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the activity's pause and resume on to the WebView so it can suspend and resume
        // its own processing.
        if (webView != null) {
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
    protected void onDestroy() {
        // Teardown order: blank the page, clear history, detach from the parent layout, then
        // destroy. The field is set to null afterwards so the null checks in onResume and onPause
        // skip it, and super runs last.
        if (webView != null) {
            // 设置不显示空白直面
            webView.loadDataWithBaseURL(null, "", "text/html",
                    "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

}
