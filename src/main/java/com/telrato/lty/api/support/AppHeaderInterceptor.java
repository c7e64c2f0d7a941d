package com.telrato.lty.api.support;

import android.util.Log;

import com.telrato.lty.base.BaseApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 修改头部
 *
 */
public final class AppHeaderInterceptor implements Interceptor {

    /**
     * The "version" value joins version code, channel and an empty device field with "&". For
     * example, code 12 and channel "c1" give "12&c1&". The device id (IMEI) is neither sent over
     * the plain http connection nor logged. A failed version lookup sends -1 and a missing channel
     * sends an empty field.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // 关闭压缩，并在请求头中附带版本号和渠道（imei 一栏留空）
        builder.addHeader("Accept-Encoding","identity");
        builder.addHeader("version",BaseApplication.getInstance().getVersionCode()+ "&"+
                BaseApplication.getInstance().getChannel()+"&");
        Request request = builder.build();
        Log.i("请求的地址","send ->" + request.url());
        return chain.proceed(request);
    }
}
