/*
 * Started service that turns an integer "action" extra into calls on the ad SDK's global download
 * controller and on the notification whose id equals the download id. Actions 1 and 2 pass the
 * status to changeDownloadStatus. Action 3 cancels the notification and then changes the status.
 * Action 4 removes the task and then cancels the notification. Action 0 only cancels the
 * notification. Binding is not supported.
 */
package com.telrato.lty.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadController;
import com.telrato.lty.ad.AdSdkManager;

/**
 * description 应用下载
 */
public class AppDownloadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 根据Intent传递的Extra,处理下载任务和通知栏
     */
    private void handleIntent(Intent intent) {
        if (intent == null)
            return;
        // Without extras, action defaults to 0 (clear the notification only) and id and status
        // default to -1.
        int action = intent.getIntExtra("action", 0);
        long id = intent.getLongExtra("id", -1);
        int status = intent.getIntExtra("internalStatusKey", -1);
        TTGlobalAppDownloadController downloadController = AdSdkManager.getAdManager(getApplicationContext())
                .getGlobalAppDownloadController(getApplicationContext());
        // Action values outside 0 to 4 match no case and do nothing.
        switch (action) {
            case 1:
            case 2:
                downloadController.changeDownloadStatus(status, id);
                break;
            case 4:
                downloadController.removeDownloadTask(id);
                //移除通知栏
                cancelNotification(id);
                break;
            case 3:
                cancelNotification(id);
                downloadController.changeDownloadStatus(status, id);
                break;
            case 0:
                //移除通知栏
                cancelNotification(id);
                break;
        }
    }

    private void cancelNotification(long notificationId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager == null)
            return;
        // The long id is narrowed to int, so an id of 4294967297 cancels notification 1.
        manager.cancel((int) notificationId);
    }
}
