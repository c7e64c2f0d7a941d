/*
 * Runs the search screen: a keyword box above a default view of hot books and saved history, with
 * a two-page pager holding a novel-search fragment and a web-query fragment. A query comes from
 * the keyboard's search action or a tap on a history item. searchBook then hides the default views
 * and sends the same text to both fragments. initData puts the server's default book into the
 * hint, fills the hot list, and loads the history once that request finishes. The clear button
 * brings back the default view, and a SwitchTabEvent moves the pager to the web page.
 */
package com.telrato.lty.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.telrato.lty.adapter.SearchHistoryAdapter;
import com.telrato.lty.adapter.SearchResultAdapter;
import com.telrato.lty.adapter.TabPagerAdapter;
import com.telrato.lty.api.NovelApi;
import com.telrato.lty.callback.ProgressListener;
import com.telrato.lty.callback.TaskListener;
import com.telrato.lty.base.ApiResponse;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.event.SwitchTabEvent;
import com.telrato.lty.fragment.WebViewFragment;
import com.telrato.lty.fragment.SearchFragment;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.network.DefaultSubscriber;
import com.telrato.lty.prefs.SpUtils;
import com.telrato.lty.utils.BookJsonUtils;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.NetworkUtils;
import com.telrato.lty.utils.ToastUtils;
import com.telrato.lty.wight.NoScrollViewPager;
import com.swxs.lty.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, TaskListener {
    private TabPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private SearchFragment novelFragment;
    private WebViewFragment webFragment;
    private SearchResultAdapter hitAdapter;
    private SearchHistoryAdapter historyAdapter;
    SlidingTabLayout tabLayout;
    NoScrollViewPager viewPager;
    TextView cancelButton;
    EditText searchInput;
    ImageView clearButton;
    RecyclerView historyList;
    RecyclerView hitList;

    // 默认推荐的搜索关键字信息
    String defaultHint;
    BookInfo defaultBook;
    LinearLayout topLayout;

    /**
     * The same array goes to the pager adapter and to the tab strip, so its order must match the
     * order of the fragments: novel first, web second.
     */
    private String[] tabTitles = new String[]{"小说", "网页"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        MobclickAgent.onEvent(this, "search1");
        // 绑定视图
        topLayout = (LinearLayout) findViewById(R.id.re_top);
        searchInput = (EditText) findViewById(R.id.et_search_content);
        clearButton = (ImageView) findViewById(R.id.iv_clear_input);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        hitList = (RecyclerView) findViewById(R.id.rv_hit);
        historyList = (RecyclerView) findViewById(R.id.rv_history);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.pager);

        // Swiping is turned off, so pages change only through the tab strip or a SwitchTabEvent.
        viewPager.setNoScroll(true);
        tabLayout.setTextsize(23f);

        fragments = new ArrayList<Fragment>();
        novelFragment = SearchFragment.newInstance();
        fragments.add(novelFragment);

        webFragment = WebViewFragment.newInstance(false);
        fragments.add(webFragment);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, tabTitles);
        tabLayout.setCurrentTab(0);

        // 设置点击事件
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // 创建搜索历史列表
        historyAdapter = new SearchHistoryAdapter(this, new ProgressListener() {
            @Override
            public void onProgress(String msg, int progress) {
                // 0：点击关键字搜索，1：删除单条记录，2：清空全部记录
                if (progress == 0) {
                    // Unlike the keyboard path, a history tap does not add the keyword to the
                    // history again; the cursor is placed after the last character so further
                    // typing appends.
                    searchInput.setText(msg);
                    searchInput.setSelection(msg.length());
                    searchBook(msg);
                } else if (progress == 1) {
                    // After the removal, the adapter is reloaded from SpUtils, so the list shows
                    // what is actually stored.
                    SpUtils.removeSearchHistory(msg);
                    historyAdapter.setKeywords(SpUtils.getSearchHistory());
                } else if (progress == 2) {
                    // Removes each stored keyword by value. When the history is null or empty the
                    // loop is skipped, but the adapter is still refreshed.
                    if (SpUtils.getSearchHistory() != null && SpUtils.getSearchHistory().size() > 0) {
                        List<String> historys = SpUtils.getSearchHistory();
                        for (String history : historys) {
                            SpUtils.removeSearchHistory(history);
                        }
                    }
                    historyAdapter.setKeywords(SpUtils.getSearchHistory());
                }

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyList.setLayoutManager(layoutManager);
        historyList.setAdapter(historyAdapter);

        // 输入框监听
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            /* 按下键盘上搜索按钮时候触发的事件 */
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; any other action returns false so the
                // editor's default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = searchInput.getText().toString();
                    // Typed text takes priority over the hint. It is saved to history and the list
                    // is refreshed before the search starts.
                    if (FormatUtils.isNotEmpty(keyWord)) {
                        SpUtils.addSearchHistory(keyWord);
                        historyAdapter.setKeywords(SpUtils.getSearchHistory());
                        searchBook(keyWord);
                    } else {
                        // With an empty box and a server default, the hint title is saved and the
                        // default book's detail page opens instead of a search. With no default,
                        // the default views are shown again.
                        if (FormatUtils.isNotEmpty(defaultHint)) {
                            SpUtils.addSearchHistory(defaultHint);
                            if (defaultBook != null) {
                                Navigator.openBookDetail(SearchActivity.this, BookJsonUtils.bookInfoToJson(defaultBook));
                            }
                        } else {
                            showViews(topLayout);
                            hitList.setVisibility(View.VISIBLE);
                            historyList.setVisibility(View.VISIBLE);
                        }
                    }
                    // Returning true consumes the search action, so the editor's own handling does
                    // not run as well.
                    return true;
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible exactly when the box contains text.
                if (FormatUtils.isNotEmpty(s.toString())) {
                    showViews(clearButton);
                } else {
                    hideViews(clearButton);
                }
            }
        });

        // 热门推荐
        hitAdapter = new SearchResultAdapter(this, hitList);
        hitAdapter.setOnSearchListener(this);
        hitList.setAdapter(hitAdapter);
    }

    /**
     * The default views are always hidden first. Both fragments receive the query only when it is
     * non-empty and novelFragment exists.
     */
    private void searchBook(String msg) {
        hideViews(topLayout);
        hideViews(hitList);
        hideViews(historyList);
        if (FormatUtils.isNotEmpty(msg) && novelFragment != null) {
            novelFragment.search(msg);
            if (webFragment != null) {
                webFragment.loadQuery(msg);
            }
        }
    }

    @Override
    public void initData() {
        // 处理搜索信息
        if (NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // Offline, nothing is requested. Because the history load sits in the hot-books
            // onFinished, the history list then fills only after a history action or a keyboard
            // search.
            NovelApi.getInstance().getDefaultBook(SpUtils.getGenderSelect())
                    .subscribe(new DefaultSubscriber<ApiResponse<BookInfo>>() {
                        @Override
                        public void onResult(ApiResponse<BookInfo> response) {
                            super.onResult(response);
                            if (response.isSuccess() && response.data != null) {
                                defaultBook = response.data;
                                // String concatenation makes defaultHint non-null even when the
                                // title is null.
                                defaultHint = "" + response.data.title;
                                // Only the displayed hint has a leading space; defaultHint is
                                // stored without it, and the clear button later restores it that
                                // way.
                                searchInput.setHint(" " + defaultHint);
                            }
                        }


                        @Override
                        public void onErrorMessage(String errorMessage) {
                            super.onErrorMessage(errorMessage);
                        }
                    });

            // The subscription is stored in upgradeSubscription, a field inherited from the base
            // activity.
            upgradeSubscription = NovelApi.getInstance().getHotBooks(SpUtils.getGenderSelect())
                    .subscribe(new DefaultSubscriber<ApiResponse<List<BookInfo>>>() {
                        @Override
                        public void onResult(ApiResponse<List<BookInfo>> response) {
                            super.onResult(response);
                            // A success with no books leaves the hot list as it is. Only a failed
                            // response shows the server's msg and hides the list.
                            if (response.isSuccess() && response.data != null && response.data.size() > 0) {
                                hitAdapter.setBooks(response.data);
                            } else if (!response.isSuccess()) {
                                ToastUtils.showCustomToast(response.msg);
                                hideViews(hitList);
                            }
                        }

                        @Override
                        public void onErrorMessage(String errorMessage) {
                            super.onErrorMessage(errorMessage);
                            hideViews(hitList);
                        }

                        @Override
                        public void onFinished(boolean success, ApiResponse<List<BookInfo>> response, Throwable error) {
                            super.onFinished(success, response, error);

                            // History is loaded from SpUtils in this finishing hook rather than in
                            // initView.
                            historyAdapter.setKeywords(SpUtils.getSearchHistory());
                        }
                    });
        }
    }


    @Override
    public void onResult(String data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;

            case R.id.iv_clear_input:
                searchInput.setText("");
                // Restores the hint without the leading space that was added on the first load.
                searchInput.setHint(defaultHint);
                hideViews(clearButton);
                showViews(topLayout);
                novelFragment.hideLoadMore();
                hitList.setVisibility(View.VISIBLE);
                historyList.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish() {

    }

    /**
     * Every SwitchTabEvent selects index 1, the web page. The null check covers events that arrive
     * before initView binds the tab strip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void postEvent(SwitchTabEvent event) {
        if (tabLayout != null) {
            tabLayout.setCurrentTab(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists; otherwise it does nothing.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {//当前获得焦点的view
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
