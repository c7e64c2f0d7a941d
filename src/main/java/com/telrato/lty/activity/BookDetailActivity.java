/*
 * Book detail screen. The book arrives as JSON in the bookInfoKey extra and is parsed into
 * selectedBook in initView; initData then fills the cover, text fields, status, relative update
 * time and a collapsible intro from it. Two greenDAO tables decide the shelf and download buttons.
 * These are re-checked at start and whenever BookShelfChangedEvent or DownloadCompleteEvent
 * arrives on the main thread. The book's first type tag drives a network query for related books
 * shown in a four-column grid, and a feed ad is loaded into a frame container.
 */
package com.telrato.lty.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrato.lty.CenteredImageSpan;
import com.telrato.lty.ad.FeedAdLoader;
import com.telrato.lty.adapter.BookAdapter;
import com.telrato.lty.ad.AdSdkManager;
import com.telrato.lty.api.NovelApi;
import com.telrato.lty.base.ApiResponse;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.event.BookRefreshEvent;
import com.telrato.lty.event.BookShelfChangedEvent;
import com.telrato.lty.event.DownloadCompleteEvent;
import com.telrato.lty.greendao.gen.BookDownInfoDao;
import com.telrato.lty.greendao.gen.BookInfoDao;
import com.telrato.lty.image.ImageLoader;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.network.DefaultSubscriber;
import com.telrato.lty.service.DownBookService;
import com.telrato.lty.utils.BookJsonUtils;
import com.telrato.lty.utils.ClickUtils;
import com.telrato.lty.utils.DateUtils;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.LogUtils;
import com.telrato.lty.utils.NetworkUtils;
import com.telrato.lty.utils.ToastUtils;
import com.telrato.lty.view.TitleView;
import com.swxs.lty.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookDetailActivity extends BaseActivity implements View.OnClickListener {
    private String bookJson;
    TitleView titleView;
    ImageView coverImage;
    TextView titleText;
    TextView authorText;
    TextView statusText;
    TextView tagText;
    TextView introText;
    TextView chapterMsgText;
    TextView updateTimeText;
    TextView statusTextDetail;
    RecyclerView relatedRecyclerView;       // Related book recommendations
    BookAdapter relatedAdapter;
    LinearLayout latestChapterLayout;
    LinearLayout catalogLayout;
    TextView addShelfButton;
    TextView readButton;
    TextView downButton;

    /**
     * False while the intro shows its collapsed form; flipped on each tap of tv_des.
     */
    private boolean introExpanded = false;
    private  FrameLayout adContainer;

    @Override
    public void initView() {
        // Statistics analysis
        MobclickAgent.onEvent(this, "book");
        // The ad native object created here is reused for the feed ad request at the end of this
        // method.
        adContainer = (FrameLayout) findViewById(R.id.fra_add);
        adNative = AdSdkManager.getInstance(getApplicationContext()).createAdNative(this);
        AdSdkManager.getInstance(getApplicationContext()).requestPermissionIfNecessary(this);


        // selectedBook is set only when the extra holds non-empty JSON. Otherwise initData and
        // every click handler see whatever the field already held, and they check it for null.
        bookJson = getIntent().getStringExtra(bookInfoKey);
        if(FormatUtils.isNotEmpty(bookJson)){
            selectedBook = BookJsonUtils.jsonToBookInfo(bookJson);
        }


        titleView = (TitleView) findViewById(R.id.view_title);
        coverImage = (ImageView) findViewById(R.id.img_fengmian);
        titleText = (TextView) findViewById(R.id.tv_title);
        authorText = (TextView) findViewById(R.id.tv_author);
        statusText = (TextView) findViewById(R.id.tv_status);
        tagText = (TextView) findViewById(R.id.tv_tag);
        introText = (TextView) findViewById(R.id.tv_des);
        chapterMsgText = (TextView) findViewById(R.id.tc_bd_chaper_msg);
        updateTimeText = (TextView) findViewById(R.id.tv_update_time);
        statusTextDetail = (TextView) findViewById(R.id.tv_status1);
        relatedRecyclerView = (RecyclerView) findViewById(R.id.rv_sr);
        latestChapterLayout= (LinearLayout) findViewById(R.id.ll_zuixinChapter);
        catalogLayout= (LinearLayout) findViewById(R.id.ll_mulu);
        addShelfButton= (TextView) findViewById(R.id.tv_addbookshelf);
        readButton= (TextView) findViewById(R.id.tv_read);
        downButton= (TextView) findViewById(R.id.tv_down);



        latestChapterLayout.setOnClickListener(this);
        catalogLayout.setOnClickListener(this);
        addShelfButton.setOnClickListener(this);
        readButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        introText.setOnClickListener(this);

        titleView.setOnClickLeftListener(new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                BookDetailActivity.this.finish();
            }
        });
        relatedAdapter = new BookAdapter(this);

        // Related books are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        relatedRecyclerView.setLayoutManager(gridLayoutManager);
        relatedRecyclerView.setAdapter(relatedAdapter);

        // Fills the fra_add container using the adNative created at the start of initView.
        FeedAdLoader.getInstance().loadFeedAdWithCover(this, adNative,  adContainer, null,"YOUR_AD_CODE_ID");

    }

    @Override
    public void initData() {
        // Everything below depends on the parsed book. Without one, the views keep their layout
        // defaults and no related books are requested.
        if (selectedBook != null) {
            LogUtils.e("bookInfo信息",selectedBook.toString());
            if (FormatUtils.isNotEmpty(selectedBook.author)){
                authorText.setText(selectedBook.author);
            }
            if (FormatUtils.isNotEmpty(selectedBook.latestChapterName)){
                chapterMsgText.setText(selectedBook.latestChapterName);

            }

            if (FormatUtils.isNotEmpty(selectedBook.coverImage)){
                ImageLoader.getInstance().loadImage(this, selectedBook.coverImage, coverImage);

            }

            if (FormatUtils.isNotEmpty(selectedBook.title) && null != titleText){
                titleText.setText(selectedBook.title);

            }

            // Status 0, 1 and 2 map to the three labels, each paired with latestChapterSeq as the
            // chapter count; for example, status 1 with latestChapterSeq 350 gives "连载中 共350章".
            // Any other status leaves both views untouched.
            if (selectedBook.status == 0) {
                statusText.setText("停止更新");
                statusTextDetail.setText("停止更新 共"+selectedBook.latestChapterSeq+"章");
            } else if (selectedBook.status == 1){
                statusText.setText("连载中");
                statusTextDetail.setText("连载中"+" 共"+selectedBook.latestChapterSeq+"章");
            }else if (selectedBook.status ==2){
                statusText.setText("完结");
                statusTextDetail.setText("完结"+" 共"+selectedBook.latestChapterSeq+"章");
            }
            if (null != updateTimeText){
                // The relative time comes from DateUtils.hoursSince. More than 24 shows "一天前" and
                // under 1 shows "刚刚"; anything else shows the hour count, so 5 gives "5小时前" and
                // exactly 24 gives "24小时前".
                if(DateUtils.hoursSince(selectedBook.updateTime)>24){
                    updateTimeText.setText("一天前");
                }else if (DateUtils.hoursSince(selectedBook.updateTime) < 1){
                    updateTimeText.setText("刚刚");
                }else {
                    updateTimeText.setText(DateUtils.hoursSince(selectedBook.updateTime)+"小时前");
                }
            }
            if(null != introText && FormatUtils.isNotEmpty(selectedBook.intro)){
                // Intros of up to 80 characters show in full, and the view is made unclickable so
                // taps do not reach the toggle in onClick. Longer ones are cut to 80 characters
                // plus "...." and the expand icon replaces the last dot. For example, a
                // 120-character intro becomes 84 characters, with the span on index 83.
                if(selectedBook.intro.length()<=80){
                    introText.setText(selectedBook.intro);
                    introText.setClickable(false);
                }else if(selectedBook.intro.length()>80){
                    introText.setClickable(true);
                    String content= selectedBook.intro.substring(0,80)+"....";
                    CenteredImageSpan centerImageSpan = new CenteredImageSpan(BookDetailActivity.this, R.mipmap.ic_shuxiang_zhankai);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                    spannableStringBuilder.setSpan(centerImageSpan,content.length() - 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    introText.setText(spannableStringBuilder);
                }
            }
            // Both refresh methods read selectedBook.bookId, so they are called only inside this
            // null check.
            refreshBookShelfState();
            refreshDownloadState();
            if (FormatUtils.isNotEmpty(selectedBook.type)){
                // Only the first ';'-separated type is used, both as the tag text and as the
                // related-books category. For example, "A;B" yields "A", while ";B" yields an
                // empty first entry and skips both.
                String[] types = selectedBook.type.split(";");
                if(FormatUtils.isNotEmpty(types[0])){
                    tagText.setText(types[0]);
                    loadRelatedBooks(types[0],selectedBook.bookId);
                }
            }
        }

    }


    /**
     * Looks up selectedBook.bookId in the BookInfo table and keeps the row in cachedBook. A row
     * makes the button a non-clickable "已在书架"; no row makes it a clickable "加入书架". unique()
     * expects at most one row per bookId.
     */
    private void refreshBookShelfState(){
        initBookInfoDao();

        cachedBook = bookInfoDao.queryBuilder().where(BookInfoDao.Properties.bookId.
                eq(selectedBook.bookId)).unique();
        if(null != cachedBook){
            addShelfButton.setText("已在书架");
            addShelfButton.setClickable(false);
        }else {
            addShelfButton.setClickable(true);
            addShelfButton.setText("加入书架");
        }
    }

    /**
     * Same pattern against the BookDownInfo table. An existing row marks the book as downloaded
     * and blocks the button, no row re-enables it, and the row found is kept in bookDownInfo.
     */
    private void refreshDownloadState(){
        initBookDownDao();
        bookDownInfo = bookDownInfoDao.queryBuilder().where(BookDownInfoDao.Properties.bookId.
                eq(selectedBook.bookId)).unique();
        if(null != bookDownInfo){
            downButton.setText("已下载");
            downButton.setClickable(false);
        }else {
            downButton.setClickable(true);

            downButton.setText("点击下载");
        }
    }

    /**
     * Fetches related books for category fenlei and bookId. A successful response replaces the
     * grid's contents, while errors and missing connectivity are shown as toasts and nothing is
     * retried.
     */
    private void loadRelatedBooks(String fenlei,int bookId){
        if(NetworkUtils.isNetworkAvailable(this)) {

            NovelApi.getInstance().getAlsoBooks(fenlei, bookId).subscribe(new DefaultSubscriber<ApiResponse<List<BookInfo>>>() {
                @Override
                public void onResult(ApiResponse<List<BookInfo>> response) {
                    super.onResult(response);
                    if(response.isSuccess()){
                        relatedAdapter.setBooks(response.data);

                    }
                }

                @Override
                public void onErrorMessage(String message) {
                    super.onErrorMessage(message);
                    ToastUtils.showCustomToast(message);
                }
            });
        }else {
            ToastUtils.showCustomToast("无网络连接，请检查网络设置");

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    /**
     * Every action except the intro toggle is gated by ClickUtils.isClickAllowed().
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_read:
                if (ClickUtils.isClickAllowed()) {
                    if (selectedBook != null) {
                        Navigator.openBook(this, selectedBook);
                    } else {
                        ToastUtils.showCustomToast("没有获取到书本信息");
                    }
                }
                break;
            case R.id.ll_mulu: {
                if (ClickUtils.isClickAllowed()) {
                    if (selectedBook != null) {
                        Navigator.openChapterCatalog(this, selectedBook);
                    } else {
                        ToastUtils.showCustomToast("没有获取到书本信息");
                    }
                }
                break;
            }
            case R.id.ll_zuixinChapter:
                if (ClickUtils.isClickAllowed()) {
                    if (selectedBook != null) {
                            Navigator.openBookAtChapter(this, selectedBook,selectedBook.latestChapterSeq);
                    }else {
                        ToastUtils.showCustomToast("没有获取到书本信息");
                    }
                }
                break;
            case R.id.tv_addbookshelf: {
                if (ClickUtils.isClickAllowed()) {
                    if (selectedBook != null) {
                        // The table is queried again on each tap, so a row added elsewhere since
                        // the screen opened is found here.
                        initBookInfoDao();

                        book  = bookInfoDao.queryBuilder().where(BookInfoDao.Properties.bookId
                                .eq(selectedBook.getBookId())).unique();
                        // When a row already exists and its gender is not 2, it is set to gender 2
                        // with a fresh cutTime and updated in place; for example, a row stored
                        // with gender 0 becomes 2. The handler then returns without inserting or
                        // posting BookRefreshEvent.
                        if(book!=null){
                            if(book.getGender()!=2){
                                book.setGender(2);
                                book.setCutTime(System.currentTimeMillis());
                                bookInfoDao.update(book);
                            }
                            ToastUtils.showCustomToast("已经在书架了");
                            addShelfButton.setFocusable(false);

                            return;
                        }
                        // A new row is the parsed book itself, stamped with the current time and
                        // gender 2. BookRefreshEvent then tells other subscribers that the table
                        // changed.
                        selectedBook.setCutTime(System.currentTimeMillis());
                        selectedBook.setGender(2);
                        initBookInfoDao();

                        bookInfoDao.insert(selectedBook);
                        EventBus.getDefault().post(new BookRefreshEvent());
                        ToastUtils.showCustomToast("加入书架成功");
                        addShelfButton.setText("已在书架");
                        addShelfButton.setFocusable(false);

                    } else {
                        ToastUtils.showCustomToast("书本信息不存在");
                    }
                }
                break;
            }
            case R.id.tv_down:
                if (ClickUtils.isClickAllowed()) {
                    if (selectedBook!=null) {
                        initBookDownDao();
                        bookDownInfo = bookDownInfoDao.queryBuilder().where(BookDownInfoDao.
                                Properties.bookId.eq(selectedBook.bookId)).unique();
                        // The service is started only when no download row exists. This screen
                        // updates the button when a DownloadCompleteEvent reaches it.
                        if(null == bookDownInfo){
                            DownBookService.start(this,selectedBook);
                        }
                    }
                }
                break;
            case R.id.tv_des:{
                // Alternates on introExpanded. Expanding shows the full intro plus "..." with the
                // ic_more image over the final dot. Collapsing shows the first 80 characters plus
                // "..." with the expand icon, so a 120-character intro collapses to 83 characters
                // with the span on index 82. With no intro, expanding shows "暂无描述" with the icon
                // over its last character, and collapsing shows "暂无描述..." instead.
                if(!introExpanded){
                    introExpanded = true;
                    String content = "暂无描述";
                    if(null != selectedBook && FormatUtils.isNotEmpty(selectedBook.intro)){
                        content = selectedBook.intro+"...";
                    }
                    Bitmap launcherBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_more);
                    CenteredImageSpan centerImageSpan = new CenteredImageSpan(this,launcherBitmap);
                    SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(content);
                    spannableStringBuilder.setSpan(centerImageSpan,content.length()-1,content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    introText.setText(spannableStringBuilder);
                }else {
                    introExpanded =false;
                    String content = "暂无描述";
                    if(null != selectedBook && FormatUtils.isNotEmpty(selectedBook.intro)){
                        content = selectedBook.intro.substring(0,80);
                    }
                    content +="...";
                    CenteredImageSpan centerImageSpan = new CenteredImageSpan(this,R.mipmap.ic_shuxiang_zhankai);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                    spannableStringBuilder.setSpan(centerImageSpan,content.length() - 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(null != introText){
                        introText.setText(spannableStringBuilder);
                    }


                }
                break;
            }
        }
    }

    /**
     * EventBus picks between the two postEvent overloads by the event's type. Both run on the main
     * thread because they re-query the database and then change button views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void postEvent(DownloadCompleteEvent event) {
        refreshDownloadState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void postEvent(BookShelfChangedEvent event) {
        refreshBookShelfState();
    }



}
