/*
 * Modal dialog that starts UpgradeService for the upgrade's url and shows the percentage received
 * in IntHolder events. At 100 it reports the download through NovelApi and closes. getApkUri
 * builds a uri for a downloaded file that fits the running Android version.
 */
package com.telrato.lty.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrato.lty.api.NovelApi;
import com.telrato.lty.base.ApiResponse;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.UpgradeWrapper;
import com.telrato.lty.event.IntHolder;
import com.telrato.lty.network.DefaultSubscriber;
import com.telrato.lty.service.UpgradeService;
import com.swxs.lty.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpgradeProgressDialog extends Dialog {

    private Context context;
    private TextView progressText;
    private ProgressBar progressBar;

    private UpgradeWrapper upgrade;

    public UpgradeProgressDialog(Context context,UpgradeWrapper upgrade) {
        super(context);
        this.context = context;
        this.upgrade = upgrade;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog registers before the download starts, so no progress event is missed. dismiss,
        // or the window going away with its activity, unregisters it.
        EventBus.getDefault().register(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        // requestWindowFeature is called before the content is set, as the framework requires.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade_progress);
        progressText = (TextView) findViewById(R.id.tv_pross);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Neither back nor an outside tap closes it; only reaching 100 does.
        setCancelable(false);

        // Started last, after registration and view lookup, so updateProgress always has its
        // views.
        UpgradeService.start(context,upgrade.url);
    }

    @Override
    public void dismiss() {
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        // Also when the activity goes away with the dialog still showing, which skips dismiss.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Main thread delivery is needed because the handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveProgress(IntHolder holder){
        updateProgress(holder.getValue());
    }

    private void updateProgress(int value) {
        progressText.setText("进度："+value+ "%");
        progressBar.setProgress(value);

        // Only exactly 100 finishes; e.g. 99 just updates the text and bar.
        if (value==100){
            // The dialog is dismissed right away without waiting for this call's response.
            NovelApi.getInstance().incrementDownloadCount(upgrade.id)
                    .subscribe(new DefaultSubscriber<ApiResponse<Integer>>(){
                        @Override
                        public void onResult(ApiResponse<Integer> response) {
                            super.onResult(response);

                        }
                    });

            dismiss();
        }
    }

    /**
     * From API 24 a content uri from the app's FileProvider authority is returned, since file uris
     * may not be shared with other apps there; older versions get a plain file uri.
     */
    public static Uri getApkUri(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(BaseApplication.getInstance(),
                    "com.telrato.lty.fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

}
