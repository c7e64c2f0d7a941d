/*
 * Queues an apk download with the system DownloadManager and saves it to the public Downloads
 * directory under the last path segment of the resolved URL. Callers can first check that the
 * system download provider is enabled. They then keep the id returned by startDownload to cancel
 * the download with removeDownload.
 */
package com.telrato.lty.service;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.telrato.lty.AppConfig;

/**
 * 系统下载管理器（DownloadManager）下载 apk 到公共下载目录
 */
public class ApkDownloader {
    /**
     * Package of the system download provider; its enabled state decides availability.
     */
    private static final String DOWNLOADS_PACKAGE = "com.android.providers.downloads";

    private Activity activity;
    private DownloadManager downloadManager;

    public ApkDownloader(Activity activity) {
        this.activity = activity;
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * 系统的“下载管理”程序存在且未被停用
     */
    public boolean isDownloadManagerAvailable() {
        try {
            // getApplicationEnabledSetting throws IllegalArgumentException when the package is not
            // installed, which is reported as unavailable. The default and enabled states both
            // count as available.
            int state = activity.getPackageManager().getApplicationEnabledSetting(DOWNLOADS_PACKAGE);
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * 开始下载，返回下载 id；notifyCompleted 为 true 时下载完成后通知栏保留完成通知，点击即可安装
     */
    public long startDownload(String url, String title, String description, boolean notifyCompleted) {
        // The argument goes through AppConfig.serverUrl before parsing, and the file name is taken
        // from the last path segment of that result; for example, a path ending in app.apk is
        // saved as Downloads/app.apk.
        Uri uri = Uri.parse(AppConfig.serverUrl(url));
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        // With notifyCompleted false, the notification shows only while the download runs and
        // disappears when it ends.
        request.setNotificationVisibility(notifyCompleted ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        return downloadManager.enqueue(request);
    }

    public void removeDownload(long id) {
        // Stops the download if it is still running, removes it from the manager and deletes its
        // file, whether partial or complete.
        downloadManager.remove(id);
    }
}
