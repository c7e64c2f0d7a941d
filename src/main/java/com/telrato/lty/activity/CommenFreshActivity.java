/*
 * Shows a paged list of books fetched from NovelApi for a page title passed in the intent, loading
 * one more page each time the user stops scrolling at the last row. initData turns the title into
 * a sort field, requests the current page and feeds the results to BookListAdapter. The scroll
 * listener advances page and calls initData again. Paging state is split between page,
 * lastPageLoaded and the adapter's load-more state, which this code uses as 0 ready, 1 request in
 * flight and 2 nothing more to load. Without a network, the list is replaced by a no-network
 * layout, and tapping it retries.
 */
package com.telrato.lty.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrato.lty.adapter.BookListAdapter;
import com.telrato.lty.api.NovelApi;
import com.telrato.lty.base.ApiResponse;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.network.DefaultSubscriber;
import com.telrato.lty.prefs.SpUtils;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.NetworkUtils;
import com.telrato.lty.view.TitleView;
import com.swxs.lty.R;

import java.util.List;

/**
 * 该页面获取列表数据的sort 为 read_num 则是 完本 为 update_time 则是新书
 */
public class CommenFreshActivity extends BaseActivity {

    private TitleView titleView;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    private BookListAdapter adapter;
    /**
     * Title passed under bookInfoKey; it is shown in the title bar and mapped to sortField.
     */
    private String pageType;
    /**
     * read_num for 完本 and update_time for 新书; any other title leaves the previous value in place.
     */
    private String sortField;
    private RelativeLayout noNetworkLayout;
    private LinearLayout noDataLayout;
    SwipeRefreshLayout refreshLayout;
    private ImageView toTopButton; //置顶
    @Override
    public void initView() {
        pageType = getIntent().getStringExtra(bookInfoKey);
        recyclerView = (RecyclerView) findViewById(R.id.rv_sc);
        toTopButton = (ImageView) findViewById(R.id.img_to_top);
        showViews(toTopButton); //显示置顶按钮
        noDataLayout = (LinearLayout) findViewById(R.id.layoutNodate);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.layout_nonetwork);
        titleView = (TitleView) findViewById(R.id.view_title);
        if (FormatUtils.isNotEmpty(pageType)) {
            titleView.setTitle(pageType);
        }
        titleView.setOnClickLeftListener(new TitleView.OnLeftClickListener() {
            @Override public void onLeftClick() {
                finish();
            }
        });
        // Pull-to-refresh is switched off, so only scroll-to-end paging loads more data here.
        refreshLayout.setEnabled(false);
        // Tapping the no-network layout retries the same page.
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                initData();
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated in onScrolled and read when scrolling stops.
            int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 停止滚动且已到最后一项时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter
                        .getItemCount()) {

                    // Once lastPageLoaded is set, no further pages are requested. State 1 means a
                    // request is already out, so a second idle event at the bottom does not send a
                    // duplicate.
                    if (!lastPageLoaded) {
                        scrolledToEnd = true;
                        if (adapter.getLoadMoreState() == 1) {
                            return;
                        }
                        adapter.setLoadMoreState(1);
                        // page is sent with the request, so it is advanced before the request
                        // is made.
                        page += 1;
                        initData();

                    }

                }
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // The to-top button appears once the seventh row (position 6) or a later one is
                // visible, and hides again above that.
                if (lastVisiblePosition >= 6) {
                    showViews(toTopButton);
                } else {
                    hideViews(toTopButton);
                }
            }
        });

        adapter = new BookListAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为竖直方向
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (layoutManager == null) {
                    layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                }
                // Jumps without smooth scrolling, so the first row sits at the very top.
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });

    }

    @Override
    public void initData() {
        if (NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // With an empty title nothing is requested and no view changes.
            if (FormatUtils.isNotEmpty(pageType)) {
                if (pageType.equals("完本")) {
                    sortField = "read_num";
                } else if (pageType.equals("新书")) {
                    sortField = "update_time";
                }
                hideViews(noNetworkLayout);

                showProgressDialog();
                // The request combines the saved gender choice, sortField and the current page.
                NovelApi.getInstance().getSortedBooks(SpUtils.getGenderSelect(), sortField, page).subscribe(new DefaultSubscriber<ApiResponse<List<BookInfo>>>() {
                    @Override
                    public void onResult(ApiResponse<List<BookInfo>> response) {
                        super.onResult(response);
                        if (response.isSuccess()) {
                            // Page 0 is the first page: an empty first page shows the no-data
                            // layout, an empty later page only ends paging.
                            if (response.data != null) {
                                if (page > 0) {
                                    if (response.data != null && response.data.size() > 0) {
                                        adapter.updateBooks(response.data, page);
                                        // A full page is 20 books, and fewer means the end.
                                        // Example: 20 rows set state 0 so scrolling can fetch the
                                        // next page; 13 rows set lastPageLoaded and state 2.
                                        if (response.data.size() >= 20) {
                                            adapter.setLoadMoreState(0);
                                        } else {
                                            lastPageLoaded = true;
                                            adapter.setLoadMoreState(2);
                                        }
                                    } else {
                                        lastPageLoaded = true;
                                        adapter.setLoadMoreState(2);
                                    }
                                } else {
                                    if (response.data != null && response.data.size() > 0) {
                                        adapter.updateBooks(response.data, page);
                                        if (response.data.size() >= 20) {
                                            adapter.setLoadMoreState(0);
                                        } else {
                                            lastPageLoaded = true;
                                            adapter.setLoadMoreState(2);
                                        }
                                    } else {
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        lastPageLoaded = true;
                                        adapter.setLoadMoreState(2);
                                    }
                                }

                            } else {
                                // A null data list only sets state 2; lastPageLoaded is left as it
                                // was.
                                adapter.setLoadMoreState(2);
                            }
                        }
                    }

                    @Override
                    public void onErrorMessage(String msg) {
                        super.onErrorMessage(msg);

                    }

                    @Override
                    public void onFinished(boolean success, ApiResponse<List<BookInfo>> response, Throwable t) {
                        super.onFinished(success, response, t);
                        dismissProgressDialog();
                        // Still state 1: the next page failed, so the next scroll asks for it again.
                        if (adapter.getLoadMoreState() == 1) {
                            // Example: a failed request for page 3 puts page back to 2, so the
                            // next scroll sends page 3 again.
                            page -= 1;
                            adapter.setLoadMoreState(0);
                        }
                    }
                });

            }
        } else {
            // Offline, the to-top button is hidden and the no-network layout is shown instead of
            // the list.
            hideViews(toTopButton);
            showViews(noNetworkLayout);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.acitivty_commen_fresh;
    }
}
