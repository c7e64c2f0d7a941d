/*
 * Runs the reading screen for one book. It takes a BookInfo and a chapter position from the
 * launching intent and builds a PageLoader on the PageView. An uncached chapter is either fetched
 * through ChapterPresenter or opened directly via showChapter. Menus, night mode, bookmarks,
 * download and catalog actions all work on the shared bookInfo, chapterPos and pageController
 * fields. EventBus subscribers re-enter the same load path when a catalog entry or bookmark
 * arrives. Leaving through the back key or back button offers to shelve the book, and onDestroy
 * either saves the read record or, with exitFlag set, deletes the book's shelf and recent-read
 * rows.
 */
package com.telrato.lty.bookread;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.lty.ad.FeedAdLoader;
import com.telrato.lty.ad.AdSdkManager;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.BookMarkListInfo;
import com.telrato.lty.bean.ReadProgress;
import com.telrato.lty.bean.NovelChapterInfo;
import com.telrato.lty.bean.NovelChapterList;
import com.telrato.lty.cache.ChapterCache;
import com.telrato.lty.cache.ReadSettingManager;
import com.telrato.lty.dialog.ReadSettingDialog;
import com.telrato.lty.event.BookShelfChangedEvent;
import com.telrato.lty.event.BookEntry;
import com.telrato.lty.event.BookRefreshEvent;
import com.telrato.lty.event.ChapterLoadedEvent;
import com.telrato.lty.event.ChapterUpdateEvent;
import com.telrato.lty.event.DownloadCompleteEvent;
import com.telrato.lty.event.ExitEvent;
import com.telrato.lty.event.FeedAdViewEvent;
import com.telrato.lty.event.PageDrawnEvent;
import com.telrato.lty.event.ReadSettingsChangedEvent;
import com.telrato.lty.event.RefreshEvent;
import com.telrato.lty.event.RefreshStatusEvent;
import com.telrato.lty.greendao.gen.BookDownInfoDao;
import com.telrato.lty.greendao.gen.BookInfoDao;
import com.telrato.lty.greendao.gen.BookMarkListInfoDao;
import com.telrato.lty.greendao.gen.LatelyTimeDao;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.service.DownBookService;
import com.telrato.lty.prefs.SpUtils;
import com.telrato.lty.utils.BitmapUtils;
import com.telrato.lty.utils.BookJsonUtils;
import com.telrato.lty.utils.ClickUtils;
import com.telrato.lty.utils.LogUtils;
import com.telrato.lty.utils.ScreenUtils;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.ToastUtils;
import com.swxs.lty.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookReadActivity extends BaseActivity implements View.OnClickListener, ReadBookContract.View {
    PageView pageView;
    LinearLayout backView;
    ImageView bookmarkView;
    ImageView moreView;
    RelativeLayout topMenu;

    TextView categoryView;
    TextView nightModeView;
    TextView downloadView;
    TextView settingView;
    LinearLayout bottomMenu;


    RelativeLayout readFrameLayout;
    RelativeLayout lastChapterLayout;
    TextView chapterTitleView;
    RelativeLayout nextChapterLayout;
    RelativeLayout moreLayout;


    private Animation slideTopInAnim;
    private Animation slideTopOutAnim;
    private Animation slideBottomInAnim;
    private Animation slideBottomOutAnim;

    /**
     * Created in initView only when bookInfo is present; the receiver and subscribers check it for
     * null because they can fire before it exists or when it was never built.
     */
    private PageLoader pageController;

    private boolean pendingFlag;
    /**
     * Text of the current page as last reported by onContentChanged; the bookmark button only adds
     * a bookmark while this is non-empty.
     */
    private String pageText;


    ChapterPresenter presenter;

    /**
     * When true, onDestroy deletes this book's shelf and recent-read rows instead of saving the
     * read record; set by onLoadStart, showError and the ExitEvent subscriber right before finish.
     */
    private boolean exitFlag;

    private static final String TAG = "BookReadActivity";
    private BookInfo bookInfo;
    /**
     * Name passed to openChapter when showChapter gets no chapter info; only the BookEntry
     * subscriber assigns it, so it stays null until such an event arrives.
     */
    private String currentChapterName;

    private ReadSettingDialog readSettingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_lty;
    }

    private int batteryLevel;//电池电量的等级

    /**
     * The three settings URIs watched by brightnessObserver; only a change reported for
     * brightnessUri is acted on.
     */
    private final Uri brightnessModeUri = Settings.System
            .getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private final Uri brightnessUri = Settings.System
            .getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    //AUTO_BRIGHTNESS_ADJ_URI为私有Uri
    private final Uri autoBrightnessUri = Settings.System.getUriFor("screen_auto_brightness_adj");

    /**
     * Set only after all three registrations succeed and cleared only after a successful
     * unregister, so each of the two methods acts at most once per cycle.
     */
    private boolean observerRegistered = false;

    /**
     * 注册亮度观察者
     */
    private void registerBrightnessObserver() {
        // Unregistering first keeps a second registration from stacking duplicate callbacks on the
        // same observer; any Throwable is logged and leaves observerRegistered false.
        try {
            if (brightnessObserver != null && !observerRegistered) {
                final ContentResolver cr = getContentResolver();
                cr.unregisterContentObserver(brightnessObserver);
                cr.registerContentObserver(brightnessModeUri, false,
                        brightnessObserver);
                cr.registerContentObserver(brightnessUri, false,
                        brightnessObserver);
                cr.registerContentObserver(autoBrightnessUri, false,
                        brightnessObserver);
                observerRegistered = true;
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "[readerdev] register mBrightObserver error! " + e);
        }
    }

    private void unregisterBrightnessObserver() {
        // Only unregisters what registerBrightnessObserver recorded as registered; errors are
        // logged, not thrown, so onDestroy carries on with its remaining cleanup.
        try {
            if (brightnessObserver != null && observerRegistered) {
                getContentResolver().unregisterContentObserver(brightnessObserver);
                observerRegistered = false;
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "unregister BrightnessObserver error! " + e);
        }
    }




    private boolean unusedFlagY = false;
    /**
     * Chapter index being shown or requested; initView replaces any intent value below 1, and
     * catalog, bookmark and PageDrawnEvent handlers overwrite it later.
     */
    private int chapterPos = 1;
    /**
     * Kept in a field so onPause can dismiss it.
     */
    AddToShelfDialog addToShelfDialog;

    @Override
    public void onPrimary() {

    }

    @Override
    public void onSecondary() {
    }

    /**
     * Confirmation dialog shown when leaving a book that has no shelf row; both of its buttons end
     * by finishing the activity.
     */
    public class AddToShelfDialog extends Dialog {
        TextView okView;//确定按钮view
        TextView cancelView;
        private BookInfo bookInfo;

        public AddToShelfDialog(@NonNull Context context, BookInfo bookInfo) {
            super(context);
            this.bookInfo=bookInfo;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(BookReadActivity.this).inflate(
                    R.layout.dialog_addbookshelf, null, false);
            setContentView(view);
            Window dialogWindow = this.getWindow();
            // Centres the dialog window, wraps its height to the content and fixes its width at
            // 432 dp converted to pixels.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ScreenUtils.dpToPx(432.0F);
            dialogWindow.setAttributes(lp);

            okView = (TextView) view.findViewById(R.id.tv_ok);

            cancelView = (TextView) view.findViewById(R.id.tv_cancel);

            // Cancel closes the dialog and the reader without writing anything to the database.
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    finish();
                }
            });
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initBookInfoDao();
                    // Inside this listener bookInfo means the dialog's own field, while the query
                    // uses the activity's; showAddToShelfDialog always passes the activity's
                    // bookInfo, so both name the same object.
                    book = bookInfoDao.queryBuilder().where(BookInfoDao.Properties.bookId.eq(BookReadActivity.this.bookInfo.bookId)).unique();
                    // BookShelfChangedEvent is posted only when a new shelf row is inserted. An existing
                    // row just gets gender 2 and a new cut time.
                    if (book==null){
                        MobclickAgent.onEvent(BookReadActivity.this,"阅读器加入书架成功");
                        ToastUtils.showShortToast("加入书架成功");
                        // A new row gets the current time as cut time and gender 2, the same
                        // values the else branch writes into an existing row.
                        bookInfo.setCutTime(System.currentTimeMillis());
                        bookInfo.setGender(2);
                        bookInfoDao.insertOrReplace(bookInfo);
                        dismiss();
                        EventBus.getDefault().post(new BookShelfChangedEvent());
                        finish();
                    }else {
                        book.setGender(2);
                        book.setCutTime(System.currentTimeMillis());
                        bookInfoDao.update(book);
                        dismiss();
                        finish();
                    }
                }
            });
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }
    }
    // 接收电池信息和时间更新的广播，更新电池电量和当前时间
    private BroadcastReceiver batteryAndTimeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level is delivered
            // right after registration; a missing level extra becomes 0. The receiver is
            // registered before pageController is created, hence the null checks.
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                batteryLevel = intent.getIntExtra("level", 0);
                if (pageController != null) {
                    pageController.setBatteryLevel(batteryLevel);
                }
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                if (pageController != null) {
                    // ACTION_TIME_TICK arrives once a minute and only asks the page loader to
                    // refresh.
                    pageController.refreshIfIdle();
                }
            }
        }
    };

    // 手动亮度模式下系统亮度改变时，同步到阅读页
    private ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The single-argument callback forwards a null uri, which never equals brightnessUri,
            // so only the two-argument form can trigger a sync.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            // Changes to the mode or auto-adjust URIs are ignored, as are brightness changes while
            // automatic brightness is on; in manual mode the current system value is reapplied
            // through BrightnessHelper and an open settings dialog refreshes its brightness
            // control.
            if (brightnessUri.equals(uri) && !BrightnessHelper.isAutoBrightness(BookReadActivity.this)) {
                Log.d(TAG, "亮度模式为手动模式 值改变");
                BrightnessHelper.setBrightness(BookReadActivity.this,
                        BrightnessHelper.getBrightness(BookReadActivity.this));
                if (readSettingDialog != null) {
                    readSettingDialog.refreshBrightness();
                }
            }
        }
    };
    IntentFilter intentFilter;


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initView() {
        MobclickAgent.onEvent(this,"reader1");
        // adNative is created here and later handed to FeedAdLoader by showAd and
        // onChapterSelected.
        adNative= AdSdkManager.getInstance(this.getApplicationContext()).createAdNative(this);
      // 申请部分权限
        AdSdkManager.getInstance(this.getApplicationContext()).requestPermissionIfNecessary(this);
        //注册广播
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);//电量
        intentFilter.addAction(Intent.ACTION_TIME_TICK);//监听时间
        // Registration happens before any early finish below because onDestroy unregisters the
        // receiver unconditionally, and unregistering a receiver that was never registered throws.
        registerReceiver(batteryAndTimeReceiver, intentFilter);

        registerBrightnessObserver();

        // The intent supplies the book and the requested chapter; a missing chapter extra yields
        // -1.
        bookInfo= (BookInfo) getIntent().getSerializableExtra(bookInfoKey);
        chapterPos=getIntent().getIntExtra(currentChapterKey,-1);
        pageView = (PageView) findViewById(R.id.read_pv_page);
        backView =(LinearLayout) findViewById(R.id.img_back);
        bookmarkView = (ImageView) findViewById(R.id.img_bookmark);
        moreView = (ImageView) findViewById(R.id.img_more);
        topMenu = (RelativeLayout) findViewById(R.id.read_top);
        categoryView = (TextView) findViewById(R.id.read_tv_category);
        nightModeView = (TextView) findViewById(R.id.read_tv_night_mode);
        downloadView = (TextView) findViewById(R.id.read_tv_download);
        settingView =(TextView) findViewById(R.id.read_tv_setting);
        bottomMenu =  (LinearLayout) findViewById(R.id.read_ll_bottom_menu);
        readFrameLayout = (RelativeLayout) findViewById(R.id.read_framelayout);
        lastChapterLayout = (RelativeLayout) findViewById(R.id.last_chapter);
        chapterTitleView =(TextView) findViewById(R.id.chapter_title);
        nextChapterLayout =  (RelativeLayout) findViewById(R.id.next_chapter);
        moreLayout = (RelativeLayout) findViewById(R.id.more);

        downloadView.setOnClickListener(this);
        backView.setOnClickListener(this);
        bookmarkView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        refreshDownloadState();
        // Any value below 1 means no chapter was requested: -1 from a missing extra becomes the
        // chapter stored in the book's read progress, or 1 when there is no book, in which case
        // the activity finishes further down anyway.
        if (chapterPos<1){
            if (bookInfo!=null){
                chapterPos= ReadSettingManager.getInstance().getReadProgress(bookInfo.bookId).chapter;
            }else {
                chapterPos=1;
            }
        }
        LogUtils.e("打印当前章节",chapterPos+"");
        presenter=new ChapterPresenter(this);
        presenter.attachView(this);
        nightMode=SpUtils.isNightMode();
        if (bookInfo!=null)
        {

             // A negative bookId disables and dims the download button, hides the detail and
             // bookmark icons and builds the page loader with false as its second argument; any
             // other id gets the full controls and true.
             if (bookInfo.bookId<0){
                downloadView.setEnabled(false);
                downloadView.setAlpha(0.5f);
                moreView.setVisibility(View.GONE);
                bookmarkView.setVisibility(View.GONE);
                pageController=pageView.createPageLoader(this,false,bookInfo);
            }else {
                 downloadView.setAlpha(1.0f);
                 downloadView.setEnabled(true);
                 moreView.setVisibility(View.VISIBLE);
                 bookmarkView.setVisibility(View.VISIBLE);
                 pageController=pageView.createPageLoader(this,true,bookInfo);
             }

            // The settings dialog is built once around the page loader and kept hidden;
            // settingView and the night-mode button reuse this same instance.
            readSettingDialog = new ReadSettingDialog(this, pageController);
            readSettingDialog.hide();

                // In manual brightness mode the current system brightness is applied on entry, the
                // same step the observer repeats whenever it changes.
                if (!BrightnessHelper
                        .isAutoBrightness(this)) {
                    BrightnessHelper
                            .setBrightness(
                                    this,
                                    BrightnessHelper.getBrightness(this));
                }
            // Listeners are bound only when a page loader exists; without a book the activity
            // shows an error toast and finishes instead.
            bindListeners();
        }else {
            ToastUtils.showShortToast("数据错误");
            finish();
        }
    }

    @Override
    public void initData() {
        // Needs pageController from initView; the night button's label and icon are then set from
        // the stored mode.
        refreshReadContent();
        updateNightModeView();
    }

    private  void refreshReadContent(){

        // A missing book shows an error toast and finishes rather than loading anything.
        if (bookInfo!=null){
            // A negative book id skips loadChapter: the chapter is set on the page loader
            // directly and its file opened as a cached chapter is.
            if (bookInfo.bookId<0){
                pageController.setCurrentChapter(chapterPos);
                showChapter(null, chapterPos);
            }else {
                loadChapter();
            }
        }else {
            ToastUtils.showShortToast("书籍信息错误，请重试");
            finish();
        }
    }

    /**
     * The button shows the action a tap will take: in night mode it offers day mode with the night
     * icon, otherwise the opposite label with the day icon.
     */
    private void updateNightModeView() {
        if (SpUtils.isNightMode()) {
            nightModeView.setText(FormatUtils.getStringById(R.string.book_read_mode_day_manual_setting));
            Drawable drawable=ContextCompat.getDrawable(this, R.mipmap.icn_read_home_night);
            nightModeView.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
        } else {
            nightModeView.setText(FormatUtils.getStringById(R.string.book_read_mode_night_manual_setting));
            Drawable drawable=ContextCompat.getDrawable(this, R.mipmap.icn_read_home_day);
            nightModeView.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
        }
    }

    /**
     * Menu state is read from bottomMenu alone and both bars switch together. Hiding starts the
     * slide-out before setting GONE so the animation still plays; showing sets VISIBLE first so
     * the slide-in can be drawn.
     */
    private void toggleMenu() {
        initAnimations();

        if (bottomMenu.getVisibility() == View.VISIBLE) {
            topMenu.startAnimation(slideTopOutAnim);
            bottomMenu.startAnimation(slideBottomOutAnim);
            topMenu.setVisibility(View.GONE);
            bottomMenu.setVisibility(View.GONE);
        } else {
            topMenu.setVisibility(View.VISIBLE);
            bottomMenu.setVisibility(View.VISIBLE);
            topMenu.startAnimation(slideTopInAnim);
            bottomMenu.startAnimation(slideBottomInAnim);
        }
    }

    /**
     * Same as the hiding half of toggleMenu, but does nothing when the bars are already gone,
     * which lets every page turn call it freely.
     */
    private void hideMenu() {
        if (bottomMenu.getVisibility() == View.VISIBLE) {
            initAnimations();
            topMenu.startAnimation(slideTopOutAnim);
            bottomMenu.startAnimation(slideBottomOutAnim);
            topMenu.setVisibility(View.GONE);
            bottomMenu.setVisibility(View.GONE);

        }
    }

    /**
     * Loads all four animations once, with slideTopInAnim as the marker that they exist; the two
     * slide-out animations are overridden to 100 ms.
     */
    private void initAnimations() {
        if (slideTopInAnim != null) {
            return;
        }

        slideTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        slideTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        slideBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        slideBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);

        slideTopOutAnim.setDuration(100);
        slideBottomOutAnim.setDuration(100);
    }

    private void bindListeners() {
        pageController.setCallback(new PageLoader.PageCallback() {
            @Override
            public void onTitleChanged(String chapterTitle) {
                BookReadActivity.this.showChapterTitle(chapterTitle);
            }

            @Override
            public void onLoadStart() {
                // A load start reported by the loader ends the reader with exitFlag set, so
                // onDestroy removes the book's shelf and recent-read rows instead of saving
                // progress.
                exitFlag = true;
                finish();
            }

            @Override
            public void onLoadFinish() {
            // Requests a template feed ad into pageView; the resulting view comes back through the
            // FeedAdViewEvent subscriber, which hands it to the loader.
            showAd();
            }

            @Override
            public void onChapterSelected(int height) {
                // The height reported by the loader is passed on as the ad's offset.
                FeedAdLoader.getInstance().loadFeedAdWithOffset(BookReadActivity.this,adNative,
                     pageView, "YOUR_FEED_AD_SLOT_ID_1", height);
            }


            @Override
            public void onContentChanged(String text) {

                // Empty text is only logged, yet it still replaces pageText below, which keeps the
                // bookmark button inactive until a non-empty page is reported.
                if (!FormatUtils.isNotEmpty(text)){
                    LogUtils.e("打印txt",""+"/////"+pageText);
                }
                pageText=text;
                LogUtils.e("打印txt",""+"/////"+pageText);
            }

            @Override
            public void onChapterChanged(int chapter) {
            }
        });

        pageView.setTouchListener(new PageView.TouchListener() {
            @Override
            public void onCenterTap() {
                // A centre tap closes the settings dialog if it is open and then toggles the menu
                // bars.
                if (readSettingDialog != null && readSettingDialog.isShowing()) {
                    readSettingDialog.dismiss();
                }
                toggleMenu();

            }

            @Override
            public boolean onTouchStart() {
                if (pageView!=null){
                    // Every touch start removes all child views of pageView before the touch is
                    // handled further.
                    pageView.removeAllViews();
                }
                return false;
            }

            @Override
            public boolean onPrevPage() {
                // Both page-turn callbacks hide the menus and return true.
                hideMenu();
                return true;
            }

            @Override
            public boolean onNextPage() {
                hideMenu();
                return true;
            }

            @Override
            public void onLongPress() {

            }
        });


        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleMenu then flips the bars, so they close if they were showing when the
                // dialog opened.
                readSettingDialog.show();
                toggleMenu();
            }
        });
        lastChapterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Chapter moves run only when ClickUtils.isClickAllowed returns true.
                    if (ClickUtils.isClickAllowed()) {
                        pageController.openPrevChapter();
                    }
            }
        });
        nextChapterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    pageController.openNextChapter();
                }
            }
        });


        nightModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // The new mode is the inverse of the stored mode, not of the nightMode field. The
               // colour list refreshes before the loader switches modes, and the label is rebuilt
               // from the stored value afterwards.
               if (SpUtils.isNightMode()){
               nightMode=false;
               }else {
                   nightMode=true;
               }
                readSettingDialog.refreshColorList();
                pageController.setNightMode(nightMode);
                updateNightModeView();

            }
        });

        categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    // The read record is saved before leaving for the catalog screen.
                    pageController.saveReadRecord();
                    Navigator.openCatalog(BookReadActivity.this, bookInfo);

                }
            }
        });
    }
   public void showAd() {
        FeedAdLoader.getInstance().loadFeedAdWithTemplate(this, adNative, pageView, "YOUR_FEED_AD_SLOT_ID_2");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guanggao(FeedAdViewEvent adViewEvent) {
        // Hands the ad view produced after showAd to the page loader; events without a view are
        // ignored.
        if (adViewEvent.getView() != null) {
            pageController.setMainView(adViewEvent.getView());

        }
    }
       @Subscribe(threadMode = ThreadMode.MAIN)
       public void muluEvent(BookEntry bookEntry){
           // A BookEntry replaces the book, chapter and chapter name, shows the title at once and
           // runs the normal load path; the name is what showChapter opens when it gets no chapter
           // info.
           bookInfo=bookEntry.getBook();
           chapterPos=bookEntry.getChapterPos();
           currentChapterName=bookEntry.getChapterName();
           showChapterTitle(bookEntry.getChapterName());
           loadChapter();
       }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BookWithMarks bookWithMarks) {
        // Opening a bookmark refreshes its createTime in the database, makes the loader restore
        // the saved page position and raises chapterJumpPending, so showChapter forces the loading
        // state and the bookmark's chapter before opening it. A null bookmark only shows a failure
        // toast.
        if (bookWithMarks.getBookMarkList()!=null){
            bookWithMarks.getBookMarkList().setCreateTime(System.currentTimeMillis());
            initBookMarkDao();
            bookMarkListInfoDao.update(bookWithMarks.getBookMarkList());
            pageController.setRestoreState(true, bookWithMarks.getBookMarkList().getPagepos());
            this.chapterPos =bookWithMarks.getBookMarkList().chapterPos;
            chapterJumpPending = true;
            showChapterTitle(bookWithMarks.getBookMarkList().getTitle());
            loadChapter();
        }else {
            ToastUtils.showShortToast("获取数据失败，无法打开书签");
        }



    }

    /**
     * One-shot flag raised by the bookmark event and cleared by the next showChapter call.
     */
    private boolean chapterJumpPending = false;

    @Override
    public void showChapter(final NovelChapterInfo chapterInfo, final int index) {
        if (chapterJumpPending) {
            pageController.setPageStatus(PageLoader.STATUS_LOADING);
            pageController.setChapterIndex(chapterPos);
            chapterJumpPending = false;
        }
        // Opening is posted to pageView's message queue, so it runs after the current call
        // returns. With chapter info, its name and the given index are used; without it,
        // currentChapterName and chapterPos are used and the index argument is ignored.
        if (chapterInfo != null) {
            pageView.post(new Runnable() {
                @Override
                public void run() {
                    pageController.openChapter(chapterInfo.chapterName, index);
                }
            });
        } else {
            pageView.post(new Runnable() {
                @Override
                public void run() {
                    pageController.openChapter(currentChapterName,chapterPos);
                }
            });
        }

    }
    @Override
    public void showChapterList(List<NovelChapterList> novelChapterList) {
    }
    /**
     * A cached chapter file opens directly. An uncached one is fetched by the presenter only when
     * bookId is positive, so ids of 0 or below also open directly. For example, bookId 42 with
     * chapter 3 not cached calls presenter.loadChapter(bookInfo, 3).
     */
    private void loadChapter() {
        if (ChapterCache.getInstance().getChapterFile(bookInfo.bookId, this.chapterPos)==null){
            if (bookInfo.bookId>0){
                presenter.loadChapter(bookInfo, this.chapterPos);
            }else {
                showChapter(null,this.chapterPos);
            }
        }else {
            showChapter(null,this.chapterPos);
        }

    }
    private void reserved() {


    }


    @Override
    public void showError(int errorCode) {
        // Any presenter error ends the reader with exitFlag set, so onDestroy deletes the book's
        // shelf and recent-read rows.
        exitFlag = true;
        finish();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners are released here even after an early finish in initView, because
        // registration happens before the book check there.
        unregisterBrightnessObserver();
        unregisterReceiver(batteryAndTimeReceiver);
        // A normal exit saves the read position. With exitFlag set, the BookInfo and LatelyTime
        // rows for this book are deleted instead, and any exception is printed and swallowed so
        // the events below are still posted.
        if (!exitFlag) {
            if (pageController != null) {
                pageController.saveReadRecord();
            }
        } else {

            try {
                initBookInfoDao();
                if ((book = bookInfoDao.queryBuilder().where(BookInfoDao.Properties.bookId.eq(bookInfo.getBookId())).unique())!=null){
                    bookInfoDao.delete(book);
                }
                initLatelyTimeDao();
                latelyTime = latelyTimeDao.queryBuilder().where(LatelyTimeDao.Properties.BookId.eq(bookInfo.getBookId())).unique();
                if (latelyTime!=null){
                    latelyTimeDao.delete(latelyTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These three events are posted on every destroy path, whatever exitFlag was.
        EventBus.getDefault().post(new RefreshEvent());
        EventBus.getDefault().post(new BookRefreshEvent());
        EventBus.getDefault().post(new ChapterUpdateEvent());
        if (readSettingDialog != null) {
            readSettingDialog.dismiss();
        }
     Runtime.getRuntime().gc();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Closed on every pause; the next back press builds a new one through
        // showAddToShelfDialog.
        if (addToShelfDialog != null) {
            addToShelfDialog.dismiss();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pageloaderEvent(ChapterLoadedEvent event){
          // A loaded chapter makes the loader redraw its page.
          if (pageController!=null){
              pageController.refreshPage();
          }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshstatusEvent(RefreshStatusEvent event){
         if (pageController!=null){
             // A status refresh makes the loader ensure its pages are loaded.
             pageController.ensurePagesLoaded();
         }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refrashBookMarkevent(PageDrawnEvent event){
         if (pageController!=null){
             // After each drawn page, chapterPos takes the loader's index. An uncached chapter
             // always gets the plain icon; otherwise the icon is pressed only if a bookmark
             // matches the saved read progress chapter and position, which can differ from
             // chapterPos. unique() expects at most one matching row.
             chapterPos=   pageController.getChapterIndex();
         }
        if (ChapterCache.getInstance().getChapterFile(bookInfo.bookId, chapterPos)==null){
            bookmarkView.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.icn_read_home_bookmarks_nor));
        }else {
            ReadProgress  chapterRecord=ReadSettingManager.getInstance().getReadProgress(bookInfo.bookId);
            initBookMarkDao();
            bookMarkListInfo=bookMarkListInfoDao.queryBuilder().where(BookMarkListInfoDao.Properties.bookId.eq(bookInfo.bookId),BookMarkListInfoDao.Properties.chapterPos.eq(chapterRecord.chapter),BookMarkListInfoDao.Properties.pagepos.eq(chapterRecord.pos)).unique();
            if (bookMarkListInfo==null){
                bookmarkView.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.icn_read_home_bookmarks_nor));
            }else {
                bookmarkView.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.icn_read_home_bookmarks_pressed));
            }
        }


    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void IsNight(ReadSettingsChangedEvent readSettingsChangedEvent){
        updateNightModeView();
    }
    /**
     * Scratch value for the night toggle; initView seeds it from SpUtils and each toggle
     * recomputes it from SpUtils.
     */
    private boolean nightMode = false;
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.img_back: {
                // With no shelf row the add-to-shelf dialog opens and the activity stays; an
                // existing row gets gender 2 and a new cut time before finishing.
                initBookInfoDao();
                book = bookInfoDao.queryBuilder().where(BookInfoDao.Properties.bookId.eq(bookInfo.bookId)).unique();
                if (book==null){
                     showAddToShelfDialog(bookInfo);
                }else {
                    book.setGender(2);
                    book.setCutTime(System.currentTimeMillis());
                    bookInfoDao.update(book);
                    finish();
                }
                break;
            }
            case R.id.read_tv_download:
                // Downloading starts only when no BookDownInfo row exists for the book, so a book
                // already recorded is not queued again; the button's look is handled by
                // refreshDownloadState.
                if (ClickUtils.isClickAllowed()) {
                    if (bookInfo!=null){
                        initBookDownDao();
                        bookDownInfo=bookDownInfoDao.queryBuilder().where(BookDownInfoDao.Properties.bookId.eq(bookInfo.bookId)).unique();
                        if (bookDownInfo==null){
                            DownBookService.start(this, bookInfo);
                        }
                    }else {
                        ToastUtils.showShortToast("书籍信息不存在");
                    }

                }
                break;
            case R.id.img_bookmark:
                 // Bookmarks are keyed by book id, chapter and page position taken from the saved
                 // read progress, not from chapterPos; an identical key only shows a toast.
                 // Nothing happens while pageText is empty.
                 if (FormatUtils.isNotEmpty(pageText)){
                     ReadProgress  chapterRecord=ReadSettingManager.getInstance().getReadProgress(bookInfo.bookId);
                     initBookMarkDao();
                     bookMarkListInfo=bookMarkListInfoDao.queryBuilder().where(BookMarkListInfoDao.Properties.bookId.eq(bookInfo.bookId),
                             BookMarkListInfoDao.Properties.chapterPos.eq(chapterRecord.chapter), BookMarkListInfoDao.Properties.pagepos.eq(chapterRecord.pos)).unique();
                     if (bookMarkListInfo==null){
                         bookMarkListInfoDao.insertOrReplace(new BookMarkListInfo(null,bookInfo.bookId,
                                 chapterRecord.chapter,chapterRecord.chapterName,chapterRecord.curTxtPage,System.currentTimeMillis(),
                                 chapterRecord.pos,chapterRecord.totalSize));
                         ToastUtils.showShortToast("添加书签成功");
                         bookmarkView.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.icn_read_home_bookmarks_pressed));
                     }else {
                         ToastUtils.showShortToast("已在书签");
                     }
                 }
                 break;


            case R.id.img_more:
                if (bookInfo!=null){
                    // The detail screen receives the book serialised to JSON.
                    Navigator.openBookDetail(this, BookJsonUtils.bookInfoToJson(bookInfo));
                }

                break;

        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rules as the back button; returning true while the dialog
        // is shown consumes the key, while the finishing paths fall through to return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (bookInfo!=null){
                initBookInfoDao();
                book = bookInfoDao.queryBuilder().where(BookInfoDao.Properties.bookId.eq(bookInfo.bookId)).unique();
                if (book==null){
                    showAddToShelfDialog(bookInfo);
                    return true;
                }else {
                    book.setGender(2);
                    book.setCutTime(System.currentTimeMillis());
                    bookInfoDao.update(book);
                    finish();
                }
            }else {
                finish();
            }

        }
        // Every other key also returns false without calling super, so it is reported as
        // unhandled.
        return false;
    }
    private void showAddToShelfDialog(BookInfo bookInfo) {
        // A fresh dialog is built on each call and stored for onPause.
        addToShelfDialog = new AddToShelfDialog(this,bookInfo);
        addToShelfDialog.show();
        MobclickAgent.onEvent(this, "阅读器弹出加入书架对话框");
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
    public void showChapterTitle(String chapterTitle) {
        // Empty titles leave the previous title in place; other titles are trimmed before display.
        if (FormatUtils.isNotEmpty(chapterTitle)) {
            chapterTitleView.setText(chapterTitle.trim().toString());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only bookInfo is saved for recreation; chapterPos is rebuilt in initView from the intent
        // or the saved progress.
        if (bookInfo != null) {
            outState.putSerializable(bookInfoKey, bookInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved book replaces bookInfo after super.onCreate has returned.
        if (savedInstanceState != null) {
            bookInfo = (BookInfo) savedInstanceState.getSerializable(bookInfoKey);
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void postEvent(ExitEvent exitEvent) {
        // An ExitEvent closes the reader with exitFlag set, taking the same deletion path in
        // onDestroy as a load error.
        exitFlag = true;
        finish();
    }
    private void refreshDownloadState() {
        // A BookDownInfo row greys out the download button and makes it unclickable; without one
        // it is white and clickable. Nothing changes when bookInfo is null.
        if (bookInfo != null) {
            initBookDownDao();
            bookDownInfo=bookDownInfoDao.queryBuilder().where(BookDownInfoDao.Properties.bookId.eq(bookInfo.bookId)).unique();
            if (bookDownInfo != null) {
                Drawable drawable = getResources().getDrawable(R.mipmap.icn_read_home_download_enabled);
                downloadView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                downloadView.setTextColor(getResources().getColor(R.color.commen_ababab));
                downloadView.setClickable(false);
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.icn_read_home_download);
                downloadView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                downloadView.setTextColor(getResources().getColor(R.color.white));
                downloadView.setClickable(true);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void postEvent(DownloadCompleteEvent downloadCompleteEvent) {
        // Re-checks the download state once a download completes.
        refreshDownloadState();
    }

}
