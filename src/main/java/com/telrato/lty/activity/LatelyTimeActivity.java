/*
 * Shows reading history as a vertical list of LatelyTime records from the local greenDAO database,
 * with the newest CurTime first. initView creates the adapter and finds noDataLayout, and initData
 * needs both, so initView must run first. Tapping a row opens that book and writes the current
 * time to the matching BookInfo row. A RefreshEvent delivered on the main thread runs initData
 * again, so the whole list is queried afresh.
 */
package com.telrato.lty.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.telrato.lty.adapter.ReadTimeAdapter;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.LatelyTime;
import com.telrato.lty.event.RefreshEvent;
import com.telrato.lty.greendao.gen.BookInfoDao;
import com.telrato.lty.greendao.gen.LatelyTimeDao;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.utils.ClickUtils;
import com.telrato.lty.view.TitleView;
import com.swxs.lty.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 阅读历史
 */

public class LatelyTimeActivity extends BaseActivity implements ReadTimeAdapter.ItemClickListener {
    LinearLayout noDataLayout;
    TitleView titleView;
    RecyclerView recyclerView;
    private ReadTimeAdapter adapter;
    /**
     * Taken once from the application's DaoSession the first time initData runs, then reused on
     * every reload that a RefreshEvent starts.
     */
    private LatelyTimeDao latelyTimeDao2;
    private List<LatelyTime> latelyTimes;
    private BookInfoDao bookInfoDao2;


    @Override
    public int getLayoutId() {
        return R.layout.activity_latelytime;
    }

    @Override
    public void initView() {
        noDataLayout = (LinearLayout) findViewById(R.id.layoutNodate);
        titleView = (TitleView) findViewById(R.id.view_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_sc);
        ClickUtils.reset();
        titleView.setBottomLineVisible(true);
        titleView.setOnClickLeftListener(new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        adapter = new ReadTimeAdapter(this);
        adapter.setItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData() {
        if (latelyTimeDao2 == null) {
            latelyTimeDao2 = BaseApplication.getDaoSession().getLatelyTimeDao();
        }

        // Sorting CurTime in descending order puts the most recently read entry in the first row.
        latelyTimes = latelyTimeDao2.queryBuilder().orderDesc(LatelyTimeDao.Properties.CurTime).list();

        //判断数据库数据是否为空，
        if (latelyTimes != null && latelyTimes.size() > 0) {
            //不为空隐藏无数据页面显示数据
            noDataLayout.setVisibility(View.GONE);
            adapter.setData(latelyTimes);
        } else {
            //为空，显示无数据页面
            noDataLayout.setVisibility(View.VISIBLE);
            // Both branches give the query result to the adapter; the only difference is whether
            // the empty-state layout is shown.
            adapter.setData(latelyTimes);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onItemClick(LatelyTime latelyTime) {
        if (latelyTime != null) {
            // The reader is opened with the BookInfo attached to the history record; the lookup
            // below is used only to write the timestamp.
            Navigator.openBook(this, latelyTime.getBookInfo());
            if (bookInfoDao2 == null) {
                bookInfoDao2 = BaseApplication.getDaoSession().getBookInfoDao();
            }
            // unique() returns null when no shelf row has this bookId, and the check below skips
            // that case; greenDAO's unique() throws if more than one row matches.
            BookInfo bookInfo = bookInfoDao2.queryBuilder()
                    .where(BookInfoDao.Properties.bookId.eq(latelyTime.getBookId())).unique();
            if (bookInfo != null) {
                // Stores the moment of the tap, in epoch milliseconds, on the shelf row and then
                // saves it with update.
                bookInfo.setCutTime(System.currentTimeMillis());
                bookInfoDao2.update(bookInfo);
            }

        }

    }

    /**
     * Runs on the main thread because initData changes views; every RefreshEvent reloads the full
     * list, whatever the event holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LatelyTimeEvent(RefreshEvent refreshEvent) {
        initData();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
