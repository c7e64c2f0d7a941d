/*
 * Runs an apk download off the main thread, started through start(context, url), and streams the
 * response into upgrade.apk in the app's external files directory. While streaming it posts
 * IntHolder("upgrade", n) progress events on EventBus. It then hands the file to the package
 * installer and stops itself for that start id. Any IOException is logged and turned into a
 * TextHolder message event instead.
 */
package com.telrato.lty.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.telrato.lty.api.NovelApi;
import com.telrato.lty.dialog.UpgradeProgressDialog;
import com.telrato.lty.event.IntHolder;
import com.telrato.lty.event.TextHolder;
import com.telrato.lty.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载新版本 apk：进度以 IntHolder（0–100）发给 UpgradeProgressDialog，文件写完后经 FileProvider 安装并发 100
 */
public class UpgradeService extends Service {
    private static final String TAG = "UpgradeService";
    private static final String EXTRA_URL = "url";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra(EXTRA_URL);
        // Network and file work run on a new thread because onStartCommand is called on the main
        // thread. stopSelf(startId) stops the service only if no later start request is pending.
        new Thread(() -> {
            download(url);
            stopSelf(startId);
        }).start();
        // If the process is killed, the system does not restart the service to resume the
        // download.
        return START_NOT_STICKY;
    }

    private void download(String url) {
        // The file name is fixed and the file is opened without append, so each download
        // overwrites the previous apk.
        File file = new File(getExternalFilesDir(null), "upgrade.apk");
        try {
            ResponseBody body = NovelApi.getInstance().downloadFile(url);
            if (body == null) {
                throw new IOException("no answer for " + url);
            }
            // contentLength is -1 when the server sends no length. In that case progress stays 0
            // until the end.
            long total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int len;
                int last = -1;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Progress is scaled to 99, so 100 is posted only after install has been
                    // called. Example: with total 2000 and done 1000, 1000 * 99 / 2000 = 49. done
                    // is a long, so the product does not overflow int.
                    int progress = total > 0 ? (int) (done * 99 / total) : 0;
                    // Posts only when the percentage changes, giving at most about 100 events
                    // instead of one per 8 KB buffer.
                    if (progress != last) {
                        last = progress;
                        EventBus.getDefault().post(new IntHolder("upgrade", progress));
                    }
                }
            }
            // Runs after the try-with-resources block has closed the output stream, so the
            // installer sees the complete file.
            install(file);
            EventBus.getDefault().post(new IntHolder("upgrade", 100));
        } catch (IOException e) {
            LogUtils.e(TAG, e.toString());
            EventBus.getDefault().post(new TextHolder("新版本下载失败"));
        }
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UpgradeProgressDialog.getApkUri(file), "application/vnd.android.package-archive");
        // NEW_TASK is required to start an activity from a service context.
        // GRANT_READ_URI_PERMISSION lets the installer read the URI returned by getApkUri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
