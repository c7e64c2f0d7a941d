/*
 * Shows an upgrade prompt with a title and a description from UpgradeWrapper. Confirming closes
 * this dialog and opens UpgradeProgressDialog with the same context and data.
 */
package com.telrato.lty.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telrato.lty.bean.UpgradeWrapper;
import com.swxs.lty.R;

/**
 * 新版本提示：标题和说明，“立即更新”打开下载进度框；强制更新（isForce 为 1）时无法关闭
 */
public class UpgradeDialog extends Dialog {

    private Context context;
    private UpgradeWrapper upgrade;

    public UpgradeDialog(Context context, UpgradeWrapper upgrade) {
        super(context);
        this.context = context;
        this.upgrade = upgrade;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, so this has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade);
        ((TextView) findViewById(R.id.tv_upgrade_title)).setText(upgrade.title);
        ((TextView) findViewById(R.id.tv_upgrade_desc)).setText(upgrade.description);
        boolean force = upgrade.isForce == 1;
        setCancelable(!force);
        setCanceledOnTouchOutside(!force);
        View cancelView = findViewById(R.id.tv_upgrade_cancel);
        cancelView.setVisibility(force ? View.GONE : View.VISIBLE);
        cancelView.setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_upgrade_ok).setOnClickListener(v -> {
            dismiss();
            // Uses the stored context, because this dialog has already been dismissed when the
            // progress dialog opens.
            new UpgradeProgressDialog(context, upgrade).show();
        });
    }
}
