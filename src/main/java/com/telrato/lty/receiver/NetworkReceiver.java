/*
 * Reacts to connectivity-change broadcasts: each time, it looks up the active network through
 * ConnectivityManager and logs its type name when it is available. Otherwise it logs, shows a
 * toast and posts a NoNetworkEvent on the default EventBus so that subscribers can respond to the
 * loss.
 */
package com.telrato.lty.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telrato.lty.event.NoNetworkEvent;
import com.telrato.lty.utils.LogUtils;
import com.telrato.lty.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * description 获取网络连接状态
 */
public class NetworkReceiver extends BroadcastReceiver {
    private String TAG = NetworkReceiver.class.getSimpleName();
    /**
     * Held as fields but reassigned on every broadcast, so only the latest lookup is ever kept.
     */
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            LogUtils.info(TAG, "网络状态已经改变");
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network means no connection at all; both that and an unavailable
            // network lead to the toast and NoNetworkEvent below.
            networkInfo = connectivityManager.getActiveNetworkInfo();
            //获取网络状态
            if (networkInfo != null && networkInfo.isAvailable()) {//网络可用
                String name = networkInfo.getTypeName();
                LogUtils.info(TAG, "当前网络名称：" + name);
            } else {
                LogUtils.info(TAG, "没有可用网络");
                ToastUtils.showCustomToast("无网络连接，请检查网络设置");
                // Posted on the broadcast's thread, and posted again on every broadcast that finds
                // no usable network.
                EventBus.getDefault().post(new NoNetworkEvent());
            }
        }
    }
}
