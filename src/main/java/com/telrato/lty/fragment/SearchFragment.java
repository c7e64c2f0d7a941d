/*
 * Runs a keyword book search and shows the results as a paged list. search resets the paging state
 * and loads page 0. After that, the scroll listener asks for the next page each time the list
 * comes to rest on its last row. loadBooks sends keyword and page to NovelApi, then updates the
 * adapter's books and footer state. The footer state is 0 while more pages may follow, 1 while a
 * page loads and 2 once paging has ended. The inherited lastPageLoaded flag stops further
 * requests, and the inherited subscription keeps at most one request in flight.
 */
package com.telrato.lty.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrato.lty.adapter.SearchBookListAdapter;
import com.telrato.lty.api.NovelApi;
import com.telrato.lty.base.ApiResponse;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.base.LazyFragment;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.event.SwitchTabEvent;
import com.telrato.lty.network.DefaultSubscriber;
import com.telrato.lty.utils.ClickUtils;
import com.telrato.lty.utils.NetworkUtils;
import com.swxs.lty.R;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Description:搜索模块：
 */
public class SearchFragment extends LazyFragment {
    ImageView toTopButton;

    RecyclerView bookList;
    SwipeRefreshLayout refreshLayout;
    private SearchBookListAdapter adapter;
    LinearLayoutManager layoutManager;
    private String keyword;
    private int page;
    private RelativeLayout networkErrorLayout;
    private LinearLayout noDataLayout;
    private RelativeLayout contentLayout;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    protected void initView(View view) {
        toTopButton = (ImageView) view.findViewById(R.id.img_to_top);
        bookList = (RecyclerView) view.findViewById(R.id.rv_sc);
        contentLayout = (RelativeLayout) view.findViewById(R.id.relayout);
        noDataLayout = (LinearLayout) view.findViewById(R.id.layoutNodate);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        networkErrorLayout = (RelativeLayout) view.findViewById(R.id.layout_nonetwork);

        // Pull-to-refresh is turned off; new pages arrive only through the scroll listener.
        refreshLayout.setEnabled(false);

        bookList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll, then read when scrolling stops, to decide whether the last
            // row is visible.
            int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The last row counts as reached when its index plus one equals the item
                    // count. For example, with 21 items the last visible index must be 20.
                    if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                        if (!lastPageLoaded) {
                            // footer state 1 means a page is already loading
                            if (adapter.getFooterState() == 1) {
                                return;
                            }
                            adapter.setFooterState(1);
                            // page is raised before loadBooks reads it; onFinished lowers it again
                            // if that page fails.
                            page++;
                            loadBooks();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // The jump-to-top button appears once the seventh row (index 6) or any later row
                // is the last visible one, and hides again above that.
                if (lastVisiblePosition >= 6) {
                    showViews(toTopButton);
                } else {
                    hideViews(toTopButton);
                }
            }
        });

        adapter = new SearchBookListAdapter(hostActivity);
        layoutManager = new LinearLayoutManager(hostActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bookList.setLayoutManager(layoutManager);
        bookList.setAdapter(adapter);
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBooks();
            }
        });
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // An empty result offers a way out: tapping the no-data view posts SwitchTabEvent.
                EventBus.getDefault().post(new SwitchTabEvent());
            }
        });
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If layoutManager is null, it is re-read from the RecyclerView so the jump to row
                // 0 still works.
                if (layoutManager == null) {
                    layoutManager = (LinearLayoutManager) bookList.getLayoutManager();
                }
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBooks();
            }
        });
    }

    /**
     * Puts the footer into its ended state (2). It does nothing before initView has created the
     * adapter.
     */
    public void hideLoadMore() {
        if (adapter != null) {
            adapter.setFooterState(2);
        }
    }

    /**
     * The order matters: loadBooks reads page and keyword, so both are reset here before it runs.
     * Clearing lastPageLoaded lets the new search page again, even if the previous search had run
     * out of results.
     */
    public void search(String keyword) {
        if (adapter != null) {
            adapter.clearBooks();
        }
        page = 0;
        lastPageLoaded = false;
        this.keyword = keyword;
        loadBooks();
    }

    //加载数据
    private void loadBooks() {
        // The analytics event is logged on every call, including calls for later pages and
        // retries.
        MobclickAgent.onEvent(hostActivity, "results");
        // Without a network connection no request is made; the error view is shown instead, and
        // tapping it calls loadBooks again.
        if (NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            hideViews(networkErrorLayout);
            // contentLayout is hidden before each request and shown again only when a request
            // returns an empty list.
            hideViews(contentLayout);
            showLoading();
            // A page still on its way for an earlier search is dropped, not added to this one.
            if (subscription != null) {
                subscription.unsubscribe();
            }
            subscription = NovelApi.getInstance().searchBooks(keyword, page).subscribe(new DefaultSubscriber<ApiResponse<List<BookInfo>>>() {
                @Override
                public void onResult(ApiResponse<List<BookInfo>> listApiResponse) {
                    super.onResult(listApiResponse);
                    // Only a successful response touches the list; failures are handled in
                    // onFinished.
                    if (listApiResponse.isSuccess()) {
                        if (listApiResponse.data.size() > 0) {
                            // Page 0 and later pages take the same steps: the adapter receives the
                            // page number and keyword along with the books, and the full-page test
                            // decides the footer.
                            if (page > 0) {
                                adapter.setBooks(listApiResponse.data, page, keyword);
                                // A full page of 20 means more may follow. For example, 13 results
                                // set lastPageLoaded and footer state 2, which ends paging.
                                if (listApiResponse.data.size() >= 20) {
                                    adapter.setFooterState(0);
                                } else {
                                    lastPageLoaded = true;
                                    adapter.setFooterState(2);
                                }
                            } else {
                                adapter.setBooks(listApiResponse.data, page, keyword);
                                if (listApiResponse.data.size() >= 20) {
                                    adapter.setFooterState(0);
                                } else {
                                    lastPageLoaded = true;
                                    adapter.setFooterState(2);
                                }
                            }
                        } else {
                            // An empty page ends paging, both for a search with no results and for
                            // an empty later page.
                            showViews(contentLayout);
                            lastPageLoaded = true;
                            adapter.setFooterState(2);
                        }
                    }
                }

                @Override
                public void onFinished(boolean isOk, ApiResponse<List<BookInfo>> listApiResponse, Throwable error) {
                    super.onFinished(isOk, listApiResponse, error);
                    // The loading indicator is hidden whether the request succeeded or failed.
                    hideLoading();
                    // A next page that failed is given back and the footer returns to its prompt,
                    // so the next scroll to the end asks for it again.
                    if (page > 0 && (!isOk || !listApiResponse.isSuccess())) {
                        page--;
                        adapter.setFooterState(0);
                    }
                }
            });
        }else{
            hideViews(toTopButton);
            showViews(networkErrorLayout);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_search;
    }

    @Override
    protected void loadData() {

    }

}
