/*
 * Shows a ranked book list fetched from the server for the stored gender choice, in a vertical
 * RecyclerView. The list sits inside a SwipeRefreshLayout whose pull gesture is turned off.
 * initView reads an optional title from the launching intent, binds the views and creates the
 * adapter. initData then checks connectivity: offline it shows the no-network layout; online it
 * shows a progress dialog and passes the results to the adapter. Tapping the no-network layout
 * calls initData again as a retry.
 */
package com.telrato.lty.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrato.lty.adapter.RankingAdapter;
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
 * 排行
 */

public class PaihangActivity extends BaseActivity {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout noNetworkLayout;
    private TitleView titleView;

    private RankingAdapter adapter;
    private LinearLayout noDataLayout;
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.acitivty_commen_fresh;
    }

    @Override
    public void initView() {
        // The extra is optional. When it is missing or empty, the title view keeps the text it
        // already has.
        title = getIntent().getStringExtra(bookInfoKey);
        recyclerView = (RecyclerView) findViewById(R.id.rv_sc);
        noDataLayout = (LinearLayout) findViewById(R.id.layoutNodate);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.layout_nonetwork);
        titleView = (TitleView) findViewById(R.id.view_title);
        // Pull-to-refresh is turned off and the refreshing state is cleared below. The only way to
        // reload is the retry tap on the no-network layout.
        swipeRefreshLayout.setEnabled(false);
        if (FormatUtils.isNotEmpty(title)) {
            titleView.setTitle(title);
        }
        titleView.setOnClickLeftListener(new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        swipeRefreshLayout.setRefreshing(false);
        adapter = new RankingAdapter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    public void initData() {
        if (NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // The offline layout is hidden before each request, so a retry made once the network
            // is back removes it.
            hideViews(noNetworkLayout);
            showProgressDialog();
            NovelApi.getInstance().getTopBooks(SpUtils.getGenderSelect())
                    .subscribe(new DefaultSubscriber<ApiResponse<List<BookInfo>>>() {
                        @Override
                        public void onResult(ApiResponse<List<BookInfo>> response) {
                            super.onResult(response);
                            // A successful response with null or empty data shows the empty
                            // layout. After a failed response this method changes no views, so the
                            // list stays as it was.
                            if (response.isSuccess()) {
                                if (response.data != null && response.data.size() > 0) {
                                    adapter.setBooks(response.data);
                                } else {
                                    showViews(noDataLayout);
                                }
                            }
                        }

                        @Override
                        public void onFinished(boolean success, ApiResponse<List<BookInfo>> response, Throwable error) {
                            super.onFinished(success, response, error);
                            // Closes the dialog opened before the request; this hook is the one
                            // that receives both the success flag and any error.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onErrorMessage(String errorMessage) {
                            super.onErrorMessage(errorMessage);
                        }
                    });
        } else {
            showViews(noNetworkLayout);
        }
    }


}
