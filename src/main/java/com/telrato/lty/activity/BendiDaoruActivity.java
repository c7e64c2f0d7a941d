/*
 * Hosts a LocalBookFragment and mirrors its state in the surrounding views. The fragment pushes
 * the current path, the look of the parent-directory button and the visibility of select-all
 * through a ViewCallback. The activity forwards right title-bar taps, the parent button and the
 * system back key into the fragment. The allSelected flag is shared both ways: the right title
 * button flips it and the fragment overwrites it through setSelectAllNext. initData adds the
 * fragment, picks the title from whether primary external storage is removable, and on Android
 * 6.0+ asks for write-storage permission. initView must run first, because initData dereferences
 * titleView and the path views.
 */
package com.telrato.lty.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.callback.ViewCallback;
import com.telrato.lty.fragment.LocalBookFragment;
import com.telrato.lty.utils.BitmapUtils;
import com.telrato.lty.view.TitleView;
import com.swxs.lty.R;

public class BendiDaoruActivity extends BaseActivity implements View.OnClickListener {
    private TitleView titleView;
    private TextView directoryText;      // Current directory display text
    private LinearLayout topLayout;
    private ImageView upButton;          // Back to parent button
    private Bitmap bitmap;

    private FragmentManager fragmentManager = null;
    private FragmentTransaction fragmentTransaction = null;
    private LocalBookFragment localFragment;
    /**
     * True means the next right-button tap selects everything. The fragment can overwrite it at
     * any time through setSelectAllNext().
     */
    private boolean allSelected = true;
    /**
     * Request code sent with the write-storage permission request made in initData.
     */
    public static final int REQUEST_WRITE_STORAGE = 10;

    @Override
    public void initView() {
        Log.e("时间1111", System.currentTimeMillis() + "");
        titleView = (TitleView) findViewById(R.id.view_title);
        titleView.setOnClickLeftListener(new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                BendiDaoruActivity.this.finish();
            }
        });

        titleView.setOnClickRightListener(new TitleView.OnRightClickListener() {
            @Override
            public void onRightClick() {
                if (localFragment != null) {
                    // The fragment receives the flag's value before it flips, so the label names
                    // the next action. From true, the fragment gets setAllSelected(true), the
                    // label becomes "取消" and the flag drops to false. The next tap sends false,
                    // restores "全选" and sets the flag back to true. Taps before initData has
                    // created the fragment do nothing.
                    if (allSelected) {
                        titleView.setRightContent("取消");
                        localFragment.setAllSelected(allSelected);
                        allSelected = false;


                    } else {
                        titleView.setRightContent("全选");
                        localFragment.setAllSelected(allSelected);
                        allSelected = true;
                    }
                }
            }
        });

        directoryText = (TextView) findViewById(R.id.tv_mulu);
        topLayout = (LinearLayout) findViewById(R.id.layout_top);
        upButton = (ImageView) findViewById(R.id.img_shangyiji);
        upButton.setOnClickListener(this);

    }

    @Override
    public void initData() {
        Log.e("时间2222", System.currentTimeMillis() + "");
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        localFragment = new LocalBookFragment();
        // This callback is the fragment's only path back into this screen, and every method in it
        // touches views looked up in initView.
        localFragment.setViewCallback(new ViewCallback() {
            @Override
            public void showPath(String str, boolean state) {
                directoryText.setSelected(true);
                directoryText.setText(str);
                // When state is true, the button shows the plain icon and is made non-focusable;
                // otherwise it shows the _enabled icon and becomes focusable.
                if (state) {
                    upButton.setImageResource(R.mipmap.ic_shujia_bendi_shangyiji);
                    upButton.setImageBitmap(BitmapUtils.decodeBitmap(BendiDaoruActivity.this, R.mipmap.ic_shujia_bendi_shangyiji));
                    upButton.setFocusable(false);
                } else {
                    upButton.setImageBitmap(BitmapUtils.decodeBitmap(BendiDaoruActivity.this, R.mipmap.ic_shujia_bendi_shangyiji_enabled));
                    upButton.setFocusable(true);

                }

            }

            @Override
            public void showPath(String str) {
                directoryText.setSelected(true);
                directoryText.setText(str);
            }

            @Override
            public void showSelectAll(boolean state) {
                // The label follows allSelected: true shows "全选" because the next tap selects all,
                // false shows "取消". A state of false hides the right button without touching the
                // flag.
                if (state) {
                    if (allSelected) {
                        titleView.setRightContent("全选");
                        titleView.setRightContentVisible(true);
                    } else {
                        titleView.setRightContent("取消");
                        titleView.setRightContentVisible(true);
                    }
                } else {
                    titleView.setRightContentVisible(false);
                }

            }

            @Override
            public void setSelectAllNext(boolean selectAllNext) {
                // The fragment drives the select-all toggle directly here. The label is only
                // corrected on the next showSelectAll(true).
                allSelected = selectAllNext;

            }
        });

        // The SDK check comes first, so isExternalStorageRemovable, which exists only from API 9,
        // is never reached on older systems. Non-removable primary storage is titled "手机内存" and
        // anything else "SdCard".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && !Environment.isExternalStorageRemovable()) {
            titleView.setTitle("手机内存");
        } else {
            titleView.setTitle("SdCard");
        }

        // The fragment is placed in R.id.fragment_container, tagged with its own toString(). The
        // transaction is committed before the permission prompt is raised.
        fragmentTransaction.add(R.id.fragment_container, localFragment, localFragment.toString() + "");
        fragmentTransaction.commit();
        // Runtime permissions exist only from Android 6.0, so older systems skip the prompt
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_STORAGE, "添加图书需要此权限，请允许");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bendidaoru;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The fragment decides what going up means here; the boolean returned by handleBack is
            // ignored on this path.
            case R.id.img_shangyiji:
                if (localFragment != null) {
                    localFragment.handleBack();
                }
                break;
        }
    }

    /**
     * 请求存储权限调用
     */
    protected void requestStoragePermission(Activity thisActivity, String PerName, int requestCode, String statement) {
        // Does nothing when the permission is already granted. Both branches issue the same
        // request; the toast with statement is shown first only when the system reports that a
        // rationale should be displayed. The answer comes back through the activity's
        // permission-result callback carrying requestCode.
        if (ContextCompat.checkSelfPermission(thisActivity, PerName) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(thisActivity, PerName)) {
                Toast.makeText(this, statement, Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(thisActivity, new String[]{PerName}, requestCode);
            } else {
                ActivityCompat.requestPermissions(thisActivity, new String[]{PerName}, requestCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Lets the fragment free its resources before the activity's own teardown runs.
        if (localFragment != null) {
            localFragment.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when handleBack() returns true. Whenever it returns false,
        // the key is consumed by the fragment and the activity stays open.
        if (localFragment != null && localFragment.handleBack()) {
            super.onBackPressed();
        }
    }
}
