/*
 * Base screen for the app's activities. onCreate runs a fixed sequence: EventBus registration,
 * optional fullscreen for the reading screen, the layout from getLayoutId, the swipe-back choice,
 * then the subclass's initView, status-bar styling and initData. onDestroy undoes that setup. It
 * also holds state that subclasses share: DAOs created on demand from the application's single
 * DaoSession, a loading dialog and a gender dialog kept in fields so they can be closed later, and
 * a CompositeSubscription that ties request lifetimes to the screen. It probes vendor notch APIs
 * by reflection and runs the app upgrade check.
 */
package com.telrato.lty.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.gyf.barlibrary.ImmersionBar;
import com.telrato.lty.activity.BookDownActivity;
import com.telrato.lty.activity.MainActivity;
import com.telrato.lty.activity.SplashActivity;
import com.telrato.lty.api.NovelApi;
import com.telrato.lty.bean.BookDownInfo;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.BookMarkListInfo;
import com.telrato.lty.bean.LatelyTime;
import com.telrato.lty.bean.ReadBookUpdateInfo;
import com.telrato.lty.bean.UpgradeWrapper;
import com.telrato.lty.bookread.BookReadActivity;
import com.telrato.lty.dialog.LoadingDialog;
import com.telrato.lty.dialog.SelectGenderDialog;
import com.telrato.lty.dialog.UpgradeDialog;
import com.telrato.lty.event.TextHolder;
import com.telrato.lty.greendao.gen.BookDownInfoDao;
import com.telrato.lty.greendao.gen.BookInfoDao;
import com.telrato.lty.greendao.gen.BookMarkListInfoDao;
import com.telrato.lty.greendao.gen.DownApkInfoDao;
import com.telrato.lty.greendao.gen.LatelyTimeDao;
import com.telrato.lty.greendao.gen.ReadBookUpdateInfoDao;
import com.telrato.lty.prefs.SpUtils;
import com.telrato.lty.network.DefaultSubscriber;
import com.telrato.lty.swipeback.app.SwipeBackActivity;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.LogUtils;
import com.telrato.lty.utils.ToastUtils;
import com.swxs.lty.R;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends SwipeBackActivity {
    public Subscription upgradeSubscription;
    public int page = 0;
    public boolean scrolledToEnd = false;
    public boolean lastPageLoaded = false;
    public com.telrato.lty.bean.ZizengNamePair settingsInfo;
    public static final int NOTCH_SIZE_FLAG = 8;

    public String bookInfoKey = "bookInfo";
    public String bookIdKey = "bookId";
    public String currentChapterKey = "current_chapter";
    public TTAdNative adNative;
    /**
     * vivo 手机的刘海检查标识
     */
    public static final int VIVO_NOTCH_FEATURE = 0x00000020;


    public BookInfo selectedBook;
    public BookInfo cachedBook;
    public BookInfo bookInfo;
    public BookInfo book;

    /**
     * 返回当前的页面布局资源文件ID
     */
    public abstract int getLayoutId();

    /**
     * 处理界面
     */
    public abstract void initView();

    /**
     * 处理数据
     */
    public abstract void initData();

    /**
     * Created by addSubscription on first use and unsubscribed in onDestroy; it stays null until a
     * subscription is added.
     */
    public CompositeSubscription subscriptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration pairs with the unregister at the end of onDestroy, so postEvent
        // receives TextHolder events only while the screen is alive.
        EventBus.getDefault().register(this);
        // The reading screen goes fullscreen only when none of the three vendor probes reports a
        // notch, and the flag is set before setContentView so it applies from the first layout.
        if (this instanceof BookReadActivity) {
            // 是否是刘海屏
            if (!hasVivoNotch(this) && !hasHuaweiNotch(this) && !hasOppoNotch(this)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        setContentView(getLayoutId());
        // Main, splash and reading screens turn swipe-to-go-back off; every other subclass keeps
        // it on.
        if (this instanceof MainActivity) {
            setSwipeBackEnable(false);
        } else if (this instanceof SplashActivity) {
            setSwipeBackEnable(false);
        } else if (this instanceof BookReadActivity) {
            setSwipeBackEnable(false);
        } else {
            setSwipeBackEnable(true);
        }
        // initView runs before the status bar is styled and initData runs last, so data loading
        // can rely on views set up in initView.
        initView();
        initImmersionBar();
        initData();
    }

    public void initImmersionBar() {
        // Status-bar styling depends on the screen type. Splash gets light icons, main gets dark
        // icons and the reading screen is left alone. The download screen uses bookshelf_banner as
        // its title bar and every other screen uses view_title, so those layouts are expected to
        // contain a view with that id.
        if (this instanceof SplashActivity) {
            ImmersionBar.with(this).statusBarDarkFont(false).init();
        } else if (this instanceof MainActivity) {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.5f).init();
        } else if (this instanceof BookReadActivity) {
            // 阅读页不设置状态栏
        } else if (this instanceof BookDownActivity) {
            ImmersionBar.with(this).titleBar(R.id.bookshelf_banner).statusBarColor(R.color
                    .black).statusBarDarkFont(true, 0.5f).init();
        } else {
            ImmersionBar.with(this).titleBar(R.id.view_title).statusBarColor(R.color
                    .black).statusBarDarkFont(true, 0.5f).init();
        }

    }

    /**
     * 隐藏view
     */
    protected void hideViews(View... view) {
        // A null array and null entries are both skipped, so callers may pass views that could be
        // null.
        if (view != null && view.length > 0) {
            for (int i = 0; i < view.length; i++) {
                if (view[i] != null) {
                    view[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示view
     */
    protected void showViews(View... view) {
        if (view != null && view.length > 0) {
            for (int i = 0; i < view.length; i++) {
                if (view[i] != null) {
                    view[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 判断view是否可见
     */
    protected boolean isViewVisible(View view) {
        // GONE and INVISIBLE both count as not visible, and a null view throws.
        return view.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // MainActivity is left out of page timing. Each other screen starts a page named by its
        // class string, and onPause ends the page with the same string.
        if (!(this instanceof MainActivity)) {
            MobclickAgent.onPageStart(this.getClass().toString());
        }
        LogUtils.e("打印页面停留时长开始", "" + this.getClass().toString());
        // Session timing runs for every screen, MainActivity included.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!(this instanceof MainActivity)) {
            MobclickAgent.onPageEnd(this.getClass().toString());
        }
        LogUtils.e("打印页面停留时长结束", "" + this.getClass().toString());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs that are still open are closed here because dismissProgressDialog and
        // dismissGenderDialog do nothing once the activity is finishing.
        if (genderDialog != null) {
            genderDialog.dismiss();
            genderDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Requests still on their way end here, so no callback reaches this closed screen.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (upgradeSubscription != null) {
            upgradeSubscription.unsubscribe();
        }
        // Releases the ImmersionBar state created in initImmersionBar.
        ImmersionBar.with(this).destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates the composite on first use. Once onDestroy has unsubscribed it, RxJava's
     * CompositeSubscription unsubscribes any subscription added later right away.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(subscription);
    }

    /**
     * 判断华为是否有刘海
     */
    public static boolean hasHuaweiNotch(Context context) {
        // The vendor class is looked up by name, so the code builds and runs on any device; every
        // failure, including errors that are not exceptions, yields false.
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");

            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");

            // hasNotchInScreen is called as a static method, so the receiver passed to invoke is
            // ignored and the Boolean result is unboxed.
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            LogUtils.e("Huawei", "hasNotchInScreen ClassNotFoundException");
            return false;
        } catch (NoSuchMethodException e) {
            LogUtils.e("Huawei", "hasNotchInScreen NoSuchMethodException");
            return false;
        } catch (Exception e) {
            LogUtils.e("Huawei", "hasNotchInScreen Exception");
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Checks a vendor system feature rather than using reflection, and devices without that
     * feature return false.
     */
    public boolean hasOppoNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");

    }


    /**
     * 检查 vivo 是否有刘海
     */
    public static boolean hasVivoNotch(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            // Looks up isFeatureSupport(int) and calls it statically with VIVO_NOTCH_FEATURE;
            // failing to find or call it yields false.
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);

            return (boolean) get.invoke(ftFeature, VIVO_NOTCH_FEATURE);
        } catch (ClassNotFoundException e) {
            LogUtils.e("Vivo", "hasNotchAtVivo ClassNotFoundException");
            return false;
        } catch (NoSuchMethodException e) {
            LogUtils.e("Vivo", "hasNotchAtVivo NoSuchMethodException");
            return false;
        } catch (Exception e) {
            LogUtils.e("Vivo", "hasNotchAtVivo Exception");
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void postEvent(TextHolder textHolder) {
        // Events with empty text show nothing, and the MAIN thread mode makes the toast run on the
        // main thread.
        if (FormatUtils.isNotEmpty(textHolder.getText())) {
            ToastUtils.showCustomToast(textHolder.getText());
        }
    }

    public LoadingDialog progressDialog;

    public boolean isProgressDialogNull() {
        return progressDialog == null ? true : false;
    }

    public void showProgressDialog() {
        // Only one loading dialog exists at a time, so a second call while it is open does
        // nothing. The call is skipped once the activity is finishing, and any exception from show
        // is caught and printed.
        try {
            if (!isFinishing()) {
                if (null == progressDialog) {
                    progressDialog = new LoadingDialog(this);
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        // While the activity is finishing nothing happens and the field keeps its dialog, which
        // onDestroy then closes. Otherwise the field is cleared even if the dialog was already
        // hidden, so the next showProgressDialog builds a new one.
        if (!isFinishing()) {
            if (null != progressDialog) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog.cancel();
                }
                progressDialog = null;
            }
        }
    }

    public SelectGenderDialog genderDialog;

    public void showGenderDialog() {
        try {
            if (!isFinishing()) {
                // Any open gender dialog is closed first, so the null check below passes while the
                // activity is not finishing and each call shows a fresh dialog.
                dismissGenderDialog();
                if (null == genderDialog) {
                    genderDialog = new SelectGenderDialog(this);
                    genderDialog.setCancelable(true);
                    genderDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissGenderDialog() {
        if (!isFinishing()) {
            if (null != genderDialog) {
                genderDialog.dismiss();
                genderDialog.cancel();
                genderDialog = null;
            }
        }
    }

    public BookDownInfoDao bookDownInfoDao;
    public BookDownInfo bookDownInfo;

    /**
     * Each DAO initializer below fetches its DAO once from the application's DaoSession and keeps
     * it; this needs BaseApplication.onCreate to have built the session first.
     */
    public void initBookDownDao() {
        if (this.bookDownInfoDao == null) {
            this.bookDownInfoDao = BaseApplication.getDaoSession().getBookDownInfoDao();
        }
    }

    public BookInfoDao bookInfoDao;

    public void initBookInfoDao() {
        if (this.bookInfoDao == null) {
            this.bookInfoDao = BaseApplication.getDaoSession().getBookInfoDao();
        }
    }

    public LatelyTimeDao latelyTimeDao;
    public LatelyTime latelyTime;

    public void initLatelyTimeDao() {
        if (this.latelyTimeDao == null) {
            this.latelyTimeDao = BaseApplication.getDaoSession().getLatelyTimeDao();
        }
    }

    public ReadBookUpdateInfoDao readBookUpdateInfoDao;
    public ReadBookUpdateInfo readBookUpdateInfo;

    public void initReadBookUpdateDao() {
        if (this.readBookUpdateInfoDao == null) {
            this.readBookUpdateInfoDao = BaseApplication.getDaoSession().getReadBookUpdateInfoDao();
        }
    }

    public BookMarkListInfoDao bookMarkListInfoDao;
    public BookMarkListInfo bookMarkListInfo;

    public void initBookMarkDao() {
        if (this.bookMarkListInfoDao == null) {
            this.bookMarkListInfoDao = BaseApplication.getDaoSession().getBookMarkListInfoDao();
        }
    }

    public DownApkInfoDao downApkInfoDao;

    public void initDownApkDao() {
        if (this.downApkInfoDao == null) {
            this.downApkInfoDao = BaseApplication.getDaoSession().getDownApkInfoDao();
        }
    }

    public void checkUpgrade(Context context, String source) {
        // Sends the installed version code and channel with a third argument of 1. The
        // subscription is kept in a field so onDestroy can end it.
        upgradeSubscription = NovelApi.getInstance().getAppUpdate(BaseApplication.getInstance().getVersionCode(), BaseApplication
                .getInstance().getChannel(), 1).subscribe(new DefaultSubscriber<ApiResponse<UpgradeWrapper>>() {
            @Override
            public void onResult(ApiResponse<UpgradeWrapper> response) {
                super.onResult(response);
                try {
                    // The upgrade dialog is shown only when the server's version is strictly
                    // higher. For example, server 13 against installed 12 shows it, while 12
                    // against 12 does not. If the local lookup failed, the installed code is -1,
                    // so any non-negative server version passes.
                    if (null != response && null != response.data) {
                        if (response.data.version > BaseApplication.getInstance().getVersionCode()) {
                            // 记录缓存apk的版本号
                            SpUtils.setApkUpdate(response.data.version);
                            // The dialog is built on the context passed in, which need not be this
                            // activity.
                            UpgradeDialog upgradeDialog = new UpgradeDialog(context, response.data);
                            upgradeDialog.show();
                        } else {
                            // The toast is skipped when source is "mainactivity". A null response
                            // or a null data body is treated the same as no newer version, and a
                            // null source throws inside the try, where the exception is only
                            // printed.
                            if (!source.equals("mainactivity")) {
                                ToastUtils.showCustomToast("\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c");
                            }
                        }
                    } else {
                        if (!source.equals("mainactivity")) {
                            ToastUtils.showCustomToast("\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorMessage(String msg) {
                super.onErrorMessage(msg);
            }

        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the stay_300 and out_to_right animations replace the
        // default close transition.
        overridePendingTransition(R.anim.stay_300, R.anim.out_to_right);
    }


    public boolean isPackageInstalled(String packgename) {
        PackageManager pm = getPackageManager();
        try {
            // A lookup that succeeds means the package is installed; only NameNotFoundException is
            // mapped to false.
            pm.getPackageInfo(packgename, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
