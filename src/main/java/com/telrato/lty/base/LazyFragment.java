/*
 * Support-library Fragment base that inflates a subclass layout, calls initView once the view
 * exists and calls loadData the first time a created view is marked visible. The flags
 * pageStartPending, pageStarted and pageLoaded are shared by setUserVisibleHint, onViewCreated,
 * onResume, onPause and onDestroyView. They decide when MobclickAgent gets page start and end
 * reports and when onPageVisibilityChanged fires. The fragment is registered on EventBus from
 * onCreate to onDestroy, and its RxJava Subscription is unsubscribed when the view is destroyed.
 * It also holds one loading dialog and greenDAO DAOs taken from BaseApplication.
 */
package com.telrato.lty.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.LatelyTime;
import com.telrato.lty.dialog.LoadingDialog;
import com.telrato.lty.event.ChapterLoadedEvent;
import com.telrato.lty.greendao.gen.BookInfoDao;
import com.telrato.lty.greendao.gen.LatelyTimeDao;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public abstract class LazyFragment extends Fragment {

    private LoadingDialog loadingDialog;
    public Subscription subscription;
    public boolean visibleStateFlag = false;
    public boolean lastPageLoaded = false;

    public LatelyTimeDao latelyTimeDao;
    public LatelyTime latelyTime;

    /**
     * Fetches the DAO from the application's session only on the first call; later calls keep the
     * same instance.
     */
    public void initLatelyTimeDao() {
        if (latelyTimeDao == null) {
            latelyTimeDao = BaseApplication.getDaoSession().getLatelyTimeDao();
        }
    }
    public BookInfoDao bookInfoDao;
    /**
     * Static, so one value is shared by every instance and subclass.
     */
    public static String bookInfoKey = "bookInfo";
    public BookInfo currentBook;
    public BookInfo bookInfoCache;

    /**
     * Same lazy pattern as initLatelyTimeDao, for the BookInfo DAO.
     */
    public void initBookInfoDao() {
        if (bookInfoDao == null) {
            bookInfoDao = BaseApplication.getDaoSession().getBookInfoDao();
        }
    }

    /**
     * Set by every setUserVisibleHint call made once rootView exists, and cleared by onResume and
     * resetPageState. While it is set, onViewCreated skips its own visible callback and the next
     * onResume records a start.
     */
    private boolean pageStartPending;
    /**
     * True while the page counts as started; gates the onPageEnd in onPause and the false callback
     * in setUserVisibleHint.
     */
    private boolean pageStarted;

    /**
     * True once loadData has run for the current view; reset in onDestroyView so a new view loads
     * again.
     */
    private boolean pageLoaded;
    public Activity hostActivity;
    public boolean lazyLoadEnabled = true;
    //缓存视图
    public View rootView = null;
    // 布局view
    protected View contentView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView there is no view, so super only stores the hint and onViewCreated
        // handles the first start and load. rootView is not set back to null in onDestroyView, so
        // after the first view is made this guard no longer stops calls.
        if (rootView == null) {
            return;
        }
        pageStartPending = true;
        // Visible: report start, notify the subclass, and load only if this view has not loaded
        // yet, so a page shown, hidden and shown again loads once.
        if (isVisibleToUser) {
            Log.e("页面跟踪onPageStart",getPageName(this));
            MobclickAgent.onPageStart(getPageName(this));
            onPageVisibilityChanged(true);
            pageStarted = true;
            if (!pageLoaded) {
                pageLoaded = true;
                loadData();
            }
        } else {
            Log.e("页面跟踪onPageEnd",getPageName(this));
            MobclickAgent.onPageEnd(getPageName(this));
            if (pageStarted) {
                onPageVisibilityChanged(false);
                pageStarted = false;
            }
        }
    }

    /**
     * Class.toString gives "class " plus the full name, so cutting after the last dot leaves the
     * simple name: "class a.b.MyPage" gives "MyPage" and a nested class keeps its Outer$Inner
     * form. A class with no package keeps the "class " prefix, because lastIndexOf returns -1 and
     * the cut starts at 0.
     */
    public static String getPageName(LazyFragment lazyFragment) {
        String string=lazyFragment.getClass().toString();
        return string.substring(string.lastIndexOf(".")+1,string.length());
    }


    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; resetPageState leaves pageLoaded untouched.
        EventBus.getDefault().register(this);
        resetPageState();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super is not called, so no fragment state is saved
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void postEvent(ChapterLoadedEvent event) {
    }

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // manager adds the view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sends the visible callback here only when the hint says visible and no pending start
        // from setUserVisibleHint is recorded; otherwise that path or onResume covers it.
        if (!pageStartPending && getUserVisibleHint()) {
            onPageVisibilityChanged(true);
            pageStarted = true;
        }
        // Runs before loadData so subclass views are bound before data arrives; rootView is the
        // view onCreateView just returned.
        initView(rootView);
        // First load for a page that is visible when its view is made; hidden pages wait for
        // setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            pageLoaded = true;
            loadData();
        }
    }

    protected abstract void initView(View rootView);


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity or the cast throws ClassCastException; the reference
        // becomes the loading dialog's context.
        hostActivity = (Activity) context;
    }
    /**
     * Clears both tracking flags without touching pageLoaded.
     */
    private void resetPageState() {
        pageStartPending = false;
        pageStarted = false;
    }
    @Override
    public void onResume() {
        super.onResume();
        // A pending hint change becomes a recorded start, with an event and a page-start report. A
        // page already started reports a start again on each resume, under a different event name.
        // A page in neither state reports nothing.
        if (pageStartPending) {
            pageStarted = true;
            pageStartPending = false;
            MobclickAgent.onEvent(BaseApplication.getInstance(), getPageName(this) + "进来了");
            Log.e("页面跟踪onPageStart",getPageName(this));
            MobclickAgent.onPageStart(getPageName(this));
        } else if (pageStarted) {
            MobclickAgent.onEvent(BaseApplication.getInstance(), getPageName(this) + "出去了");
            Log.e("页面跟踪onPageStart",getPageName(this));
            MobclickAgent.onPageStart(getPageName(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the tracked page only when a start was recorded.
        if (pageStarted) {
            Log.e("页面跟踪onPageEnd",getPageName(this));
            MobclickAgent.onPageEnd(getPageName(this));
        }
    }
    /**
     * Hook called with true when the page becomes visible and with false when it is hidden after a
     * recorded start; empty by default.
     */
    protected void onPageVisibilityChanged(boolean visible) {
    }
    /**
     * Runs at most once per created view, and only while visible; see pageLoaded.
     */
    protected abstract void loadData();
    /**
     * 显示loading
     */
    public void showLoading() {
        try {
            // Only one dialog is held, so calls made while one exists do nothing, even if the user
            // closed it with back, which setCancelable allows.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(hostActivity);
                loadingDialog.setCancelable(true);

                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 隐藏loading
     */

    public void hideLoading() {
        // Clears the reference even when the dialog was cancelled with back, so a later
        // showLoading() creates a new one.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
            loadingDialog = null;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any dialog before unregistering so it does not outlive the fragment.
        hideLoading();
        EventBus.getDefault().unregister(this);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the RxJava work tied to this view; only the single Subscription stored in the
        // field is handled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // A view made again while hidden loads when it is next shown.
        pageLoaded = false;
        // Takes the inflated view out of its parent container.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * 隐藏若干个view
     */
    protected void hideViews(View... targets) {
        // A call with no arguments passes an empty array and does nothing; null entries are
        // skipped.
        if (targets != null && targets.length > 0) {
            for (View target : targets) {
                if (target != null)
                    target.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示若干个view
     */
    protected void showViews(View... targets) {
        // Same rules as hideViews, but sets VISIBLE.
        if (targets != null && targets.length > 0) {
            for (View target : targets) {
                if (target != null)
                    target.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's mChildFragmentManager to null on this instance via reflection. If
            // the field is missing or inaccessible, a RuntimeException is thrown.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
