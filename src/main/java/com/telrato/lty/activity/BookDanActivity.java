/*
 * Shows one network-loaded list of CollectInfo items in a vertical RecyclerView, titled from an
 * intent extra. initView wires the views and the adapter. initData checks connectivity, then
 * either shows the no-network panel, whose tap retries initData, or requests the list for the
 * stored gender selection under a progress dialog. A non-empty successful result fills the
 * adapter, and an empty one shows the empty-state layout.
 */
package com.telrato.lty.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrato.lty.adapter.CollectAdapter;
import com.telrato.lty.api.NovelApi;
import com.telrato.lty.base.ApiResponse;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.CollectInfo;
import com.telrato.lty.network.DefaultSubscriber;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.NetworkUtils;
import com.telrato.lty.view.TitleView;
import com.swxs.lty.R;
import com.telrato.lty.prefs.SpUtils;

import java.util.List;

public class BookDanActivity extends BaseActivity {
    private TitleView titleView;
    private CollectAdapter adapter;

    private RelativeLayout noNetworkLayout;
    private String listTitle;
    private LinearLayout emptyLayout;
    RecyclerView recyclerView;    // datalist
    SwipeRefreshLayout refreshLayout;      // The drop-down refresh

    @Override
    public void initView() {

        // The title comes from the bookInfoKey extra; a missing or empty value leaves the title
        // bar's layout default.
        listTitle = getIntent().getStringExtra(bookInfoKey);
        recyclerView = (RecyclerView) findViewById(R.id.rv_sc);
        emptyLayout= (LinearLayout) findViewById(R.id.layoutNodate);
        refreshLayout= (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        noNetworkLayout= (RelativeLayout) findViewById(R.id.layout_nonetwork);
        titleView= (TitleView) findViewById(R.id.view_title);


        refreshLayout.setColorSchemeColors(Color.RED, Color.RED, Color.RED);
        if (FormatUtils.isNotEmpty(listTitle))
        {
            titleView.setTitle(listTitle);
        }
        titleView.setOnClickLeftListener(new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                BookDanActivity.this.finish();
            }
        });

        // Pull-to-refresh is switched off, so this screen reloads only when initData runs again,
        // for example from the no-network panel.
        refreshLayout.setEnabled(false);

        adapter = new CollectAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // A retry re-runs the whole connectivity check, so taps while still offline just keep the
        // panel on screen.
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
            NovelApi.getInstance().getCollectList(SpUtils.getGenderSelect()).subscribe(new DefaultSubscriber<ApiResponse<List<CollectInfo>>>() {
                @Override
                public void onResult(ApiResponse<List<CollectInfo>> response) {
                    super.onResult(response);
                    // A response with isSuccess() false changes no views here.
                    if(response.isSuccess()){
                        if (response.data != null && response.data.size() > 0) {
                            adapter.setItems(response.data);
                        } else {
                            showViews(new View[]{emptyLayout});
                        }
                    }
                }

                @Override
                public void onErrorMessage(String message) {
                    super.onErrorMessage(message);
                }

                @Override
                public void onFinished(boolean success, ApiResponse<List<CollectInfo>> response, Throwable error) {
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
        // Same layout as the book-list detail screen, which is why both look up the same view ids.
        return R.layout.acitivty_commen_fresh;
    }
}
