/*
 * Application object that runs once per process and sets up shared services before any screen. It
 * stores itself for getInstance, records a start time, starts two analytics SDKs, installs a crash
 * handler, opens the GreenDao database into one static DaoSession and configures AutoSize screen
 * adaptation. Activities and the header interceptor read the version code and channel from here,
 * and BaseActivity's DAO initializers depend on the session built in onCreate. Under memory
 * pressure it clears Glide's memory cache.
 */
package com.telrato.lty.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.telrato.lty.CrashHandler;
import com.telrato.lty.db.DbOpenHelper;
import com.telrato.lty.greendao.gen.DaoMaster;
import com.telrato.lty.greendao.gen.DaoSession;
import com.telrato.lty.prefs.SpUtils;
import com.telrato.lty.utils.LogUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;

public class BaseApplication extends Application {
    public static long downloadId;
    private static BaseApplication instance;
    private static DaoSession daoSession;


    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 最早执行的回调，在此安装 MultiDex
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.e("启动时间", "" + System.currentTimeMillis());
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // once onCreate runs.
        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = (BaseApplication) getApplicationContext();
        SpUtils.setLongTime(System.currentTimeMillis());
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(true);
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
        // CrashHandler takes the place of the default uncaught-exception handler set earlier and
        // hands each exception on to it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(instance));
        //GreenDao
        initGreenDao();
        //AutoSize
        AutoSizeConfig.getInstance().setExcludeFontScale(true)
                .setCustomFragment(true)//加上这一行项目可以自动支持 Fragment
                .setOnAdaptListener(new onAdaptListener() {
                    @Override
                    public void onAdaptBefore(Object target, Activity activity) {
                        LogUtils.e("ceshi", String.format(Locale.ENGLISH, "%s onAdaptBefore!",
                                target.getClass().getName()));
                    }

                    @Override
                    public void onAdaptAfter(Object target, Activity activity) {
                        LogUtils.info("ceshi", String.format(Locale.ENGLISH, "%s onAdaptAfter!",
                                target.getClass().getName()));
                    }
                }).setLog(true)
                .setUseDeviceSize(true);
        AutoSize.initCompatMultiProcess(this);
    }

    private void initGreenDao() {
        //建立数据库连接
        DbOpenHelper helper = new DbOpenHelper(
                this, "junyuemianfeishu.db");
        // Opens the database on the calling thread during onCreate. The single session built from
        // it serves every DAO obtained through getDaoSession.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * Returns null until onCreate has run initGreenDao.
     */
    public static DaoSession getDaoSession() {
        return daoSession;
    }

    private void initPlaceholder() {
    }

    /**
     * 返回调试模式，还是，发布模式
     */
    public boolean isDebugMode() {
        return true;
    }

    /**
     * 返回apk的版本号
     */
    public int getVersionCode() {
        // Returns -1 when the package lookup fails, and the upgrade check and request header use
        // that value as it is.
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return -1;
    }

    /**
     * 返回apk的字符串版本号
     */
    public String getVersionName() {
        PackageManager manager = this.getPackageManager();
        // Falls back to "1.0" only when the lookup fails; a package with no version name returns
        // null.
        String versionName = "1.0";
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //渠道
    public String getChannel() {
        // Returns an empty string only if the package lookup fails. A missing UMENG_CHANNEL key
        // makes Bundle.getString return null, and a manifest with no meta-data at all leaves
        // metaData null, so the call throws.
        String mChannel = "";
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            mChannel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mChannel;
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Both memory callbacks drop Glide's in-memory image cache and nothing else.
        Glide.get(this).clearMemory();
        Log.e("调用了onTrimMemory", "111111");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
        Log.e("调用了onLowMemory", "3333333");
    }


}
