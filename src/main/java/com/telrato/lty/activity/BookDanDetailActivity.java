/*
 * Shows the books of a single book list, identified by an int id passed in the intent, in a
 * vertical RecyclerView under a fixed title. initView reads the id and wires the views. initData
 * checks connectivity and shows the retry panel when offline. Otherwise it fetches the list's
 * CollectListInfo under a progress dialog and hands its bookInfos to the adapter, falling back to
 * the empty-state layout when there are none.
 */
package com.telrato.lty.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrato.lty.adapter.BookRankAdapter;
import com.telrato.lty.api.NovelApi;
import com.telrato.lty.base.ApiResponse;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.CollectListInfo;
import com.telrato.lty.network.DefaultSubscriber;
import com.telrato.lty.utils.NetworkUtils;
import com.telrato.lty.view.TitleView;
import com.swxs.lty.R;

public class BookDanDetailActivity extends BaseActivity {
    private TitleView titleView;
    private BookRankAdapter adapter;

    private RelativeLayout noNetworkLayout;
    private int bookListId;
    private String listTitle;
    private LinearLayout emptyLayout;
    RecyclerView recyclerView;    // datalist
    SwipeRefreshLayout refreshLayout;      // The drop-down refresh

    @Override
    public void initView() {
        // A missing bookIdKey extra yields 0, which is sent to the server as the list id
        // unchanged.
        bookListId = getIntent().getIntExtra(bookIdKey,0);
        listTitle = getIntent().getStringExtra(bookInfoKey);
        recyclerView = (RecyclerView) findViewById(R.id.rv_sc);
        emptyLayout= (LinearLayout) findViewById(R.id.layoutNodate);
        refreshLayout= (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        noNetworkLayout= (RelativeLayout) findViewById(R.id.layout_nonetwork);
        titleView= (TitleView) findViewById(R.id.view_title);


        // Pull-to-refresh is disabled and any spinner cleared, so the list changes only through
        // initData.
        refreshLayout.setEnabled(false);

        titleView.setTitle("书单详情");
        titleView.setOnClickLeftListener(new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                BookDanDetailActivity.this.finish();
            }
        });

        refreshLayout.setRefreshing(false);

        adapter =new BookRankAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // Tapping the no-network panel re-runs the full connectivity check and request.
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

    }

    @Override
    public void initData() {
        if(NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {

            hideViews(new View[]{noNetworkLayout});
            showProgressDialog();
            NovelApi.getInstance().getCollectInfo(bookListId).subscribe(new DefaultSubscriber<ApiResponse<CollectListInfo>>() {
                @Override
                public void onResult(ApiResponse<CollectListInfo> response) {
                    super.onResult(response);
                    if(response.isSuccess()){
                        // Only a successful response with a data object reaches this point. A null
                        // data object leaves the screen as it was, and an empty bookInfos list
                        // shows the empty-state layout instead of the adapter.
                        if (response.data != null) {
                            if (response.data.bookInfos.size() > 0) {
                                adapter.setBooks(response.data.bookInfos);
                            } else {
                                showViews(new View[]{emptyLayout});
                            }
                        }
                    }
                }

                @Override
                public void onErrorMessage(String message) {
                    super.onErrorMessage(message);
                }

                @Override
                public void onFinished(boolean success, ApiResponse<CollectListInfo> response, Throwable error) {
                    super.onFinished(success, response, error);
                    dismissProgressDialog();
                }
            });
        }else {
            showViews(new View[]{noNetworkLayout});

        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.acitivty_commen_fresh;
    }


}
