/*
 * Shows one type's books as a list that grows a page at a time. initView reads the type, wires the
 * title, the retry tap and a scroll listener, and builds the adapter; initData relies on these
 * being set. Three values are shared between the scroll listener and the request callbacks: page,
 * lastPageLoaded and the adapter's load-more state (0 idle, 1 loading, 2 no more). A page request
 * sends type and page, hands the books to the adapter and sets the next state. A failed next-page
 * request rolls page back.
 */
package com.telrato.lty.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrato.lty.adapter.BookListAdapter;
import com.telrato.lty.api.NovelApi;
import com.telrato.lty.base.ApiResponse;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.network.DefaultSubscriber;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.NetworkUtils;
import com.telrato.lty.view.TitleView;
import com.swxs.lty.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类书籍: the books of the type in the string_commen extra, 20 a page (page 0 first), loaded on
 * scrolling to the end as in CommenFreshActivity.
 */
public class TypeDetailsActivity extends BaseActivity {
    private TitleView titleView;
    RecyclerView recyclerView;
    private BookListAdapter adapter;
    /**
     * Comes from the intent extra and is used both as the title and as the request filter; a null
     * or empty value leaves the title unset but is still sent.
     */
    private String type;
    private RelativeLayout noNetworkLayout;
    private LinearLayout noDataLayout;

    @Override
    public int getLayoutId() {
        return R.layout.acitivty_commen_fresh;
    }

    @Override
    public void initView() {
        type = getIntent().getStringExtra(Navigator.KEY_COMMON_STRING);
        recyclerView = (RecyclerView) findViewById(R.id.rv_sc);
        noDataLayout = (LinearLayout) findViewById(R.id.layoutNodate);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.layout_nonetwork);
        titleView = (TitleView) findViewById(R.id.view_title);
        ((SwipeRefreshLayout) findViewById(R.id.swipeLayout)).setEnabled(false);
        if (FormatUtils.isNotEmpty(type)) {
            titleView.setTitle(type);
        }
        titleView.setOnClickLeftListener(() -> finish());
        // Tapping the no-network layout retries with the current page value.
        noNetworkLayout.setOnClickListener(v -> initData());
        adapter = new BookListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // 停止滚动且已到最后一项时加载下一页; state 1 means a page is already on its way
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !lastPageLoaded && adapter.getLoadMoreState() != 1
                        && ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    // Setting state 1 before the request makes later idle events skip this block
                    // until the request settles; page then advances, for example from 0 to 1.
                    adapter.setLoadMoreState(1);
                    page += 1;
                    initData();
                }
            }
        });
    }

    /**
     * Runs at start, on the retry tap and from the scroll listener. Without a network it only
     * shows the retry layout and sends nothing.
     */
    @Override
    public void initData() {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            showViews(noNetworkLayout);
            return;
        }
        hideViews(noNetworkLayout);
        showProgressDialog();
        Map<String, Object> request = new HashMap<>();
        request.put("type", type);
        request.put("page", page);
        NovelApi.getInstance().getBooksByType(request).subscribe(new DefaultSubscriber<ApiResponse<List<BookInfo>>>() {
            @Override
            public void onResult(ApiResponse<List<BookInfo>> response) {
                if (response.isSuccess() && response.data != null) {
                    adapter.updateBooks(response.data, page);
                    // A full page of 20 means more may follow; a shorter one ends paging.
                    lastPageLoaded = response.data.size() < 20;
                    // Moving the state off 1 here keeps onFinished from rolling back. For example,
                    // 7 books gives state 2 and stops paging, while 20 gives state 0.
                    adapter.setLoadMoreState(lastPageLoaded ? 2 : 0);
                    // The empty layout is shown only for an empty first page; an empty later page
                    // just ends paging.
                    if (page == 0 && response.data.isEmpty()) {
                        showViews(noDataLayout);
                    }
                }
            }

            @Override
            public void onFinished(boolean success, ApiResponse<List<BookInfo>> response, Throwable t) {
                super.onFinished(success, response, t);
                dismissProgressDialog();
                // still state 1: the next page failed, so the next scroll asks for it again
                if (adapter.getLoadMoreState() == 1) {
                    // If onResult rejected the response, for example because isSuccess was false
                    // or data was null, page steps back, for example from 3 to 2, so the next
                    // scroll asks for the same page.
                    page -= 1;
                    adapter.setLoadMoreState(0);
                }
            }
        });
    }
}
