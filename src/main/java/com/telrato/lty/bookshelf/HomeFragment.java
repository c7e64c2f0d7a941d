/*
 * Home screen that shows a default book title, a banner carousel header and several book sections,
 * all loaded from NovelApi for the gender chosen in SpUtils. loadData starts a chain of requests,
 * each launched from the previous one's onFinished: default book, banners, a random collection,
 * then the sectioned book list. The book list step passes the stored collectInfo to HomeAdapter
 * and ends the loading indicators. The page it returns feeds loadMore, which HomeAdapter triggers
 * through onMoreClick. Buttons, banner pages and the continue-reading entry route through
 * Navigator, and EventBus events reload the data or show the no-network layout.
 */
package com.telrato.lty.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.lty.adapter.HomeAdapter;
import com.telrato.lty.api.NovelApi;
import com.telrato.lty.base.ApiResponse;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.base.LazyFragment;
import com.telrato.lty.bean.BannerInfo;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.CollectInfo;
import com.telrato.lty.bean.PageBookInfo;
import com.telrato.lty.bean.WebViewInfo;
import com.telrato.lty.event.GenderChangedEvent;
import com.telrato.lty.event.NoNetworkEvent;
import com.telrato.lty.greendao.gen.LatelyTimeDao;
import com.telrato.lty.image.ImageLoader;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.network.DefaultSubscriber;
import com.telrato.lty.prefs.SpUtils;
import com.telrato.lty.service.ApkDownloader;
import com.telrato.lty.utils.BookJsonUtils;
import com.telrato.lty.utils.ClickUtils;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.LogUtils;
import com.telrato.lty.utils.NetworkUtils;
import com.telrato.lty.utils.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.swxs.lty.R;
import com.umeng.analytics.MobclickAgent;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */

public class HomeFragment extends LazyFragment implements HomeAdapter.OnMoreClickListener {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jingxuan_webview;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(View view) {
        // Records a MobclickAgent analytics event each time the view is initialised.
        MobclickAgent.onEvent(hostActivity, "jx1");
        recyclerView = view.findViewById(R.id.rv_sc);
        refreshLayout = view.findViewById(R.id.swipeLayout);
        noNetworkLayout = view.findViewById(R.id.layout_nonetwork);
        titleView = view.findViewById(R.id.tv_title);
        historyLayout = view.findViewById(R.id.ll_jilu);
        bgLayout = view.findViewById(R.id.ll_bg);
        searchLayout = view.findViewById(R.id.ll_sousuo);
        progressBar = view.findViewById(R.id.progressBar);
        // Opens the detail page of currentBook, the default book from loadData. Nothing happens
        // until that request has returned a book.
        searchLayout.setOnClickListener((view1) -> {
            if (ClickUtils.isClickAllowed()) {
                if (currentBook != null) {
                    Navigator.openBookDetail(hostActivity, BookJsonUtils.bookInfoToJson(currentBook));
                }
            }
        });
        // Opens the search screen, but only once currentBook has been loaded.
        bgLayout.setOnClickListener((view1) -> {
            if (ClickUtils.isClickAllowed()) {
                if (currentBook != null) {
                    Navigator.openSearch(hostActivity);
                }
            }
        });

        // Continue reading: prefers the latest reading-time record, and with none falls back to the
        // first book stored on the shelf.
        historyLayout.setOnClickListener((view1) -> {
            if (ClickUtils.isClickAllowed()) {
                initLatelyTimeDao();
                // Orders by CurTime descending, so get(0) is the reading record with the largest
                // time.
                if (latelyTimeDao.queryBuilder().list().size() > 0) {
                    latelyTime = latelyTimeDao.queryBuilder().orderDesc(LatelyTimeDao.Properties.CurTime).list().get(0);
                    if (latelyTime != null) {
                        Navigator.openBook(hostActivity, latelyTime.getBookInfo());
                    }
                } else {
                    // With no reading record, falls back to the first row the BookInfo query
                    // returns. The row's cut time is updated and saved first, as a tap on the
                    // bookshelf does.
                    initBookInfoDao();
                    if (bookInfoDao.queryBuilder().list().size() > 0) {
                        bookInfoCache = bookInfoDao.queryBuilder().list().get(0);
                        if (bookInfoCache != null) {
                            bookInfoCache.setCutTime(System.currentTimeMillis());
                            bookInfoDao.update(bookInfoCache);
                            Navigator.openBook(hostActivity, bookInfoCache);
                        }

                    }
                }
            }
        });
        noNetworkLayout.setOnClickListener((view1) -> {
            // The retry only runs when a network is available; otherwise the tap leaves the
            // no-network layout showing.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                noNetworkLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadData();
            }

        });
        // Inflated without a parent and handed to HomeAdapter as its header only after loadBanners
        // gets a non-empty list.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_commen_banner, null);


        bannerView = headerView.findViewById(R.id.mzbanner);
        rankLayout=headerView.findViewById(R.id.ll_paihang);
        findLayout=headerView.findViewById(R.id.ll_find);
        newBookLayout=headerView.findViewById(R.id.ll_newbook);
        finishedLayout=headerView.findViewById(R.id.ll_endbook);



        bannerView.setIndicatorVisible(true);
        bannerView.setBannerPageClickListener((view1, i) -> {
            // For types 0 and 1, value must parse as an integer id; type 2 treats value as a URL,
            // and type 3 treats it as an APK download address.
            if (bannerList.get(i).type == 1) {
                if (ClickUtils.isClickAllowed()) {
                    Navigator.openBookListDetail(hostActivity, "书单详情", Integer.valueOf(bannerList.get(i).value));
                }
            } else if (bannerList.get(i).type == 0) {
                // Type 0 fetches the full book before opening its detail page. This branch does
                // not pass through ClickUtils, so each tap sends a request.
                NovelApi.getInstance().getBookInfo(Integer.valueOf(bannerList.get(i).value))
                        .subscribe(new DefaultSubscriber<ApiResponse<BookInfo>>() {
                    @Override
                    public void onResult(ApiResponse<BookInfo> data) {
                        super.onResult(data);
                        if (data.isSuccess()) {
                            Navigator.openBookDetail(getActivity(), BookJsonUtils.bookInfoToJson(data.data));
                        } else {
                            ToastUtils.showCustomToast(data.msg);
                        }
                    }

                    @Override
                    public void onErrorMessage(String msg) {
                        super.onErrorMessage(msg);
                        ToastUtils.showCustomToast(msg);
                    }
                });
            } else if (bannerList.get(i).type == 2) {
                if (ClickUtils.isClickAllowed()) {
                    WebViewInfo info = new WebViewInfo();
                    info.setUrl(bannerList.get(i).value);
                    Navigator.openWebView(hostActivity, info);
                }
            } else if (bannerList.get(i).type == 3) {
                if (FormatUtils.isNotEmpty(bannerList.get(i).value)) {
                    if (ClickUtils.isClickAllowed()) {
                        ApkDownloader downloader = new ApkDownloader(hostActivity);
                        if (downloader.isDownloadManagerAvailable()) {
                            // downloadId holds the id of the last banner download, with 0 meaning
                            // none; the previous download is removed before a new one starts, so
                            // only one is tracked.
                            if (BaseApplication.downloadId != 0) {
                                // downloadId holds the id of the last banner download, with 0
                                // meaning none. The previous download is removed before a new one
                                // starts, so only one is tracked.
                                downloader.removeDownload(BaseApplication.downloadId);
                            }
                            BaseApplication.downloadId = downloader.startDownload(bannerList.get(i).value, "", "", true);
                        } else {
                            ToastUtils.showCustomToast("请开启下载管理器");
                        }
                    }

                }
            }

        });
        refreshLayout.setColorSchemeColors(Color.RED, Color.RED, Color.RED);
        // setRefreshing(false) runs right after loadData starts the asynchronous chain, so the
        // spinner stops without waiting for any response.
        refreshLayout.setOnRefreshListener(() -> {
            loadData();
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        });
        rankLayout.setOnClickListener((view1) -> {
            if(ClickUtils.isClickAllowed()){
                Navigator.openRanking(hostActivity,"排行");
            }
        });
        findLayout.setOnClickListener((view1) -> {
            if(ClickUtils.isClickAllowed()){
                Navigator.openBookList(hostActivity,"发现");
            }
        });
        newBookLayout.setOnClickListener((view1) -> {
            if(ClickUtils.isClickAllowed()){
                Navigator.openFresh(hostActivity,"新书");
            }
        });
        finishedLayout.setOnClickListener((view1) -> {
            if(ClickUtils.isClickAllowed()){
                Navigator.openFresh(hostActivity,"完本");
            }
        });
        // HomeAdapter gets this fragment as its more-click listener, which routes its more button
        // to loadMore.
        adapter = new HomeAdapter(hostActivity, recyclerView);
        adapter.setOnMoreClickListener(this);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Reloads every section, since each request is keyed by SpUtils.getGenderSelect().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectGender(GenderChangedEvent event) {
        // Reloads every section, since each request is keyed by SpUtils.getGenderSelect().
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoNetworkEvent(NoNetworkEvent noNetworkEvent) {
        // Shows the no-network layout and stops the progress bar; tapping that layout calls
        // loadData again once a network is available.
        noNetworkLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }


    @Override
    protected void loadData() {
        // Without a network, no request is sent and only the no-network layout is shown.
        if (NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            hideViews(noNetworkLayout);
            // The loading indicator is shown only when SpUtils.isGenderOneOpen() is true, but
            // hideLoading at the end of the chain runs in either case.
            if (SpUtils.isGenderOneOpen()) {
                showLoading();
            }
            NovelApi.getInstance().getDefaultBook(
                    SpUtils.getGenderSelect())
                    .subscribe(new DefaultSubscriber<ApiResponse<BookInfo>>() {
                @Override
                public void onResult(ApiResponse<BookInfo> data) {
                    super.onResult(data);
                    // On success, only a non-empty title is written to titleView; a missing title
                    // leaves the previous text.
                    if (data.isSuccess() && data.data != null) {
                        currentBook = data.data;
                        LogUtils.e("成功信息", currentBook.toString());
                        if (FormatUtils.isNotEmpty(currentBook.title)) {
                            titleView.setText(currentBook.title);
                        }

                    } else {
                        LogUtils.e("没有获取到信息", "没有获取到信息");
                    }
                }

                @Override
                public void onErrorMessage(String msg) {
                    super.onErrorMessage(msg);
                    LogUtils.e("错误信息", msg);
                }

                @Override
                public void onFinished(boolean success, ApiResponse<BookInfo> data, Throwable err) {
                    super.onFinished(success, data, err);
                    // Chaining from onFinished without checking success lets the banners load
                    // after this request completes, whatever its result.
                    loadBanners();
                }
            });
        } else {
            showViews(noNetworkLayout);
        }

    }

    private void loadBanners() {
        NovelApi.getInstance().getBanners(
                SpUtils.getGenderSelect()
        ).subscribe(new DefaultSubscriber<ApiResponse<List<BannerInfo>>>() {
            @Override
            public void onResult(ApiResponse<List<BannerInfo>> data) {
                super.onResult(data);
                if (data.isSuccess()) {
                    if (data.data != null && data.data.size() > 0) {
                        // The list is replaced only for a non-empty response, so an empty banner
                        // result keeps the old pages and leaves the header unset.
                        bannerList.clear();
                        bannerList.addAll(data.data);
                        adapter.setHeaderView(headerView);
                        bannerView.setPages(bannerList, new MZHolderCreator<BannerHolder>() {
                            @Override
                            public BannerHolder createViewHolder() {
                                return new BannerHolder();
                            }
                        });
                    }
                } else {
                    ToastUtils.showCustomToast(data.msg);
                }
            }

            @Override
            public void onErrorMessage(String msg) {
                super.onErrorMessage(msg);
                ToastUtils.showCustomToast(msg);
            }

            @Override
            public void onFinished(boolean success, ApiResponse<List<BannerInfo>> data, Throwable err) {
                super.onFinished(success, data, err);
                // Starts the collection request after the banner request completes, again without
                // checking its result.
                loadCollect();
            }
        });
    }

    private void loadCollect() {
        NovelApi.getInstance().getRandomCollect(
                SpUtils.getGenderSelect()
        ).subscribe(new DefaultSubscriber<ApiResponse<CollectInfo>>() {
            @Override
            public void onResult(ApiResponse<CollectInfo> data) {
                super.onResult(data);
                if (data.isSuccess()) {
                    if (data.data != null) {
                        // Stored instead of shown: loadBookList, called next, hands it to the
                        // adapter, so the collection only appears after the book list arrives.
                        collectInfo = data.data;
                    }
                } else {
                    ToastUtils.showCustomToast(data.msg);
                }
            }

            @Override
            public void onErrorMessage(String msg) {
                super.onErrorMessage(msg);
                ToastUtils.showCustomToast(msg);
            }

            @Override
            public void onFinished(boolean success, ApiResponse<CollectInfo> data, Throwable err) {
                super.onFinished(success, data, err);
                loadBookList();
            }
        });
    }

    private void loadBookList() {
        NovelApi.getInstance().getBookList(
                SpUtils.getGenderSelect()
        ).subscribe(new DefaultSubscriber<ApiResponse<PageBookInfo>>() {
            @Override
            public void onResult(ApiResponse<PageBookInfo> data) {
                super.onResult(data);
                if (data.isSuccess()) {
                    if (data.data != null) {
                        // Stores the server's page for the next loadMore call.
                        page = data.data.page;
                        // Each section is updated only when it is non-empty, so an empty section
                        // keeps what the adapter already showed.
                        if (data.data.one.size() > 0) {
                            adapter.setFeaturedBooks(data.data.one);
                        }
                        if (data.data.two.size() > 0) {
                            adapter.setEditorBooks(data.data.two);
                        }
                        if (collectInfo != null) {
                            // The collection is set between the editor and rank sections and
                            // reuses the last collectInfo stored, even from an earlier load.
                            adapter.setCollectInfo(collectInfo);
                        }
                        if (data.data.three.size() > 0) {
                            adapter.setRankBooks(data.data.three);
                        }
                        if (data.data.four.size() > 0) {
                            adapter.setFriendBooks(data.data.four);
                        }
                    }
                } else {
                    ToastUtils.showCustomToast(data.msg);
                }
            }

            @Override
            public void onErrorMessage(String msg) {
                super.onErrorMessage(msg);
                ToastUtils.showCustomToast(msg);
            }

            @Override
            public void onFinished(boolean success, ApiResponse<PageBookInfo> data, Throwable err) {
                super.onFinished(success, data, err);
                // Last link of the chain, where both loading indicators are cleared.
                hideLoading();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // bannerView is set only in initView, so it can still be null when the fragment resumes.
        if (bannerView != null) {
            bannerView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    View headerView;
    private LinearLayout historyLayout, bgLayout, searchLayout,rankLayout,findLayout,newBookLayout,finishedLayout;
    private ProgressBar progressBar;
    private RelativeLayout noNetworkLayout;
    private TextView titleView;
    /**
     * Kept in the same order as the banner pages, so a click index i selects bannerList.get(i).
     */
    private List<BannerInfo> bannerList = new ArrayList<>();
    private CollectInfo collectInfo;
    /**
     * Page cursor shared by loadBookList and loadMore; both overwrite it with the page from each
     * successful response.
     */
    private int page;
    private HomeAdapter adapter;
    private MZBannerView bannerView;

    @Override
    public void onMoreClick() {
        loadMore();
    }

    private void loadMore() {
        // Requests the page set by the last response, so each more click asks for the page the
        // server last named.
        NovelApi.getInstance().getRecommendBooks(
                SpUtils.getGenderSelect(), page
        ).subscribe(new DefaultSubscriber<ApiResponse<PageBookInfo>>() {
            @Override
            public void onResult(ApiResponse<PageBookInfo> data) {
                super.onResult(data);
                if (data.isSuccess()) {
                    if (data.data != null) {
                        page = data.data.page;
                        if (data.data.list.size() > 0) {
                            // The list from each page is passed to setEditorBooks; this request
                            // has no onFinished step and does not touch the loading indicators.
                            adapter.setEditorBooks(data.data.list);
                        }

                    }
                } else {
                    ToastUtils.showCustomToast(data.msg);
                }
            }

            @Override
            public void onErrorMessage(String msg) {
                super.onErrorMessage(msg);
                ToastUtils.showCustomToast(msg);
            }
        });
    }

    public static class BannerHolder implements MZViewHolder<BannerInfo> {
        /**
         * onBind loads through this reference and skips the load once the image view has been
         * collected. createView also keeps a direct reference in imageView.
         */
        private WeakReference<ImageView> imageRef;
        private RoundedImageView imageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.mzbanner_item, null);
            imageView = view.findViewById(R.id.banner_image);
            imageRef = new WeakReference<>(imageView);
            return view;
        }

        @Override
        public void onBind(Context context, int position, BannerInfo data) {
            if (imageRef.get() != null) {
                // Casts the context given by the banner to an Activity, which ImageLoader requires
                // here.
                ImageLoader.getInstance().loadImageNoPlaceholder((Activity) context, data.img, imageRef.get());
            }
        }
    }

}
