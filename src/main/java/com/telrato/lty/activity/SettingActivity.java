/*
 * Builds the settings screen: rows that open reading history, customer service and downloads, a
 * gender row that shows the gender dialog again, an upgrade row and a version line. The three
 * navigation rows go through ClickUtils.isClickAllowed before opening a screen; the gender and
 * upgrade rows do not. The gender label comes from SpUtils and is refreshed on a
 * GenderChangedEvent, so it follows changes made in the dialog. All setup happens in initView, and
 * initData is empty.
 */
package com.telrato.lty.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.event.GenderChangedEvent;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.prefs.SpUtils;
import com.telrato.lty.utils.ClickUtils;
import com.telrato.lty.view.TitleView;
import com.swxs.lty.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {

    TitleView titleView;
    RelativeLayout readLayout;
    RelativeLayout genderLayout;
    RelativeLayout kefuLayout;
    RelativeLayout upgradeLayout;
    RelativeLayout downloadLayout;
    TextView genderText;
    TextView versionText;
    private boolean isInitialized;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initView() {
        genderLayout = (RelativeLayout) findViewById(R.id.re_gender);
        titleView = (TitleView) findViewById(R.id.view_title);
        readLayout = (RelativeLayout) findViewById(R.id.re_read);
        kefuLayout = (RelativeLayout) findViewById(R.id.re_kefu);
        versionText = (TextView) findViewById(R.id.tv_version);
        genderText = (TextView) findViewById(R.id.tv_gender);
        upgradeLayout = (RelativeLayout) findViewById(R.id.sv_upgrade);
        downloadLayout = (RelativeLayout) findViewById(R.id.re_down);
        titleView.setBottomLineVisible(true);
        // The label is filled from the stored value before any listener is attached, so it is
        // already correct when the screen first appears.
        updateGenderText();

        readLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Navigator.openLatelyTime(SettingActivity.this);
                }
            }
        });
        kefuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Navigator.openKeFu(SettingActivity.this);
                }
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Navigator.openBookDownload(SettingActivity.this);
                }
            }
        });
        genderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss is called before show on every tap.
                dismissGenderDialog();
                showGenderDialog();
            }
        });
        upgradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpgrade(SettingActivity.this, "设置页面");
            }
        });

        // A stored APK version code higher than the installed one turns the line into the update
        // message in red. For example, a stored 12 against an installed 10 shows the message with
        // V12. An equal or lower stored code shows the installed version name.
        if (SpUtils.getApkUpdate() > BaseApplication.getInstance().getVersionCode()) {
            versionText.setText("有新版本V" + SpUtils.getApkUpdate() + "可更新");
            versionText.setTextColor(getResources().getColor(R.color.commem_red));
        } else {
            versionText.setText("V" + BaseApplication.getInstance().getVersionName());
            versionText.setTextColor(getResources().getColor(R.color.commen_nightnight));
        }
        // 设置左上角点击
        titleView.setOnClickLeftListener(new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    private void updateGenderText() {
        // Only the value 1 gives the male label; every other stored value shows the female label.
        if (SpUtils.getGenderSelect() == 1) {
            genderText.setText("男");
        } else {
            genderText.setText("女");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectGender(GenderChangedEvent event) {
        // The null check covers an event that arrives before initView binds genderText.
        if (genderText != null) {
            updateGenderText();
        }
    }
}
