/*
 * Lists the books stored in the BookDownInfo table, newest cutTime first, and lets the user delete
 * some of them in a multi-select mode. initData reloads the rows from greenDAO into downloadList
 * and the DownloadAdapter. The adapter reports taps and selection changes back through onItemClick
 * and onSelectionChanged. Tapping the delete entry puts the adapter in selection mode and slides a
 * SelectBar up inside popLayout; its delete button removes the chosen rows, leaves the mode and
 * reloads. selectBar is the link between the adapter's callbacks and the bar, and it exists only
 * while selection mode is on.
 */
package com.telrato.lty.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.lty.adapter.DownloadAdapter;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookDownInfo;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.greendao.gen.BookDownInfoDao;
import com.telrato.lty.greendao.gen.BookInfoDao;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.utils.ToastUtils;
import com.swxs.lty.R;

import java.util.ArrayList;

public class BookDownActivity extends BaseActivity implements DownloadAdapter.DownloadActionListener {


    ImageView backImage;
    TextView deleteText;
    TextView cancelText;
    LinearLayout noDataLayout;
    RecyclerView bookRecyclerView;
    LinearLayout bottomLayout;
    /**
     * Holds the inflated select bar, which is shown by moving the container up by its own height.
     */
    FrameLayout popLayout;//弹出编辑Layout
    RelativeLayout topLayout;

    private DownloadAdapter bookAdapter;
    private ArrayList<BookDownInfo> downloadList = new ArrayList<>();
    /**
     * Set by onPause and never cleared, so onResume reloads the list on every return after the
     * first pause but not on the first resume.
     */
    private boolean paused;
    /**
     * Non-null only between updateSelectMode(true) and updateSelectMode(false); onSelectionChanged
     * checks it before use.
     */
    private SelectBar selectBar;//弹出选择栏


    @Override public void initView() {
        backImage = (ImageView) findViewById(R.id.imgBack);
        deleteText = (TextView) findViewById(R.id.tv_delect);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        noDataLayout = (LinearLayout) findViewById(R.id.layoutNodate);
        bookRecyclerView = (RecyclerView) findViewById(R.id.rv_shujia);
        bottomLayout = (LinearLayout) findViewById(R.id.layout);
        popLayout = (FrameLayout) findViewById(R.id.fl_pop_sub);
        topLayout = (RelativeLayout) findViewById(R.id.re_top);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Restores full window opacity before closing, the same as the back key does in
                // onKeyUp.
                setWindowAlpha(1.0f);
                finish();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);//设置为竖直方向
        bookRecyclerView.setLayoutManager(manager);
        bookAdapter = new DownloadAdapter(this);
        bookRecyclerView.setAdapter(bookAdapter);
        bookAdapter.setListener(this);//设置监听
        bookRecyclerView.getItemAnimator().setChangeDuration(0);//取消默认动画

        // Cancel reverses the delete entry: the bar slides out and selectBar is dropped first,
        // then the adapter leaves multi-select.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                updateSelectMode(false);
                bookAdapter.exitSelectionMode();//退出多选模式

            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The adapter enters multi-select before the bar is built, so the bar's select-all
                // acts on a list already in selection mode.
                bookAdapter.setSelectionMode(true);//设置多选模式
                updateSelectMode(true);
            }
        });

    }

    @Override public void initData() {
        // The DAO is fetched from the application's session once and reused on later reloads.
        if (bookDownInfoDao == null) {
            bookDownInfoDao = BaseApplication.getDaoSession().getBookDownInfoDao();
        }
        // Clearing first matters because initData runs again after a delete and on resume; without
        // it the rows would be appended a second time.
        downloadList.clear();
        downloadList.addAll(bookDownInfoDao.queryBuilder().orderDesc(BookDownInfoDao.Properties.cutTime).list());
        // With no rows the empty-state layout replaces the list and the delete entry is hidden, so
        // selection mode cannot be entered.
        if (downloadList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            deleteText.setVisibility(View.VISIBLE);
            bookAdapter.setDownloads(downloadList);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.GONE);
        }

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    /**
     * 展示popview
     */

    public View showPopView(int popLayoutResource, final long time) {

        // Inflated without a parent and then attached to popLayout, so the container can host a
        // fresh bar each time.
        View sublayoutView = LayoutInflater.from(this).inflate(popLayoutResource, null);
        popLayout.addView(sublayoutView);
        popLayout.setVisibility(View.VISIBLE);
        // Posting defers the animation until popLayout has been laid out; before that getHeight()
        // can be 0 and the bar would not move. Example: a 120 px bar animates translationY from 0
        // to -120 over time ms.
        popLayout.post(new Runnable() {
            @Override public void run() {

                ObjectAnimator.ofFloat(popLayout, "translationY", 0, -popLayout.getHeight()).setDuration(time).start();

            }
        });
        return sublayoutView;
    }


    // 隐藏popView
    public void hidePopView(final long time) {
        // Reverses the show animation from -height back to 0, then removes the bar that
        // showPopView inflated.
        ObjectAnimator animator = ObjectAnimator.ofFloat(popLayout, "translationY", -popLayout.getHeight(), 0).setDuration(time);
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {

            }

            @Override public void onAnimationEnd(Animator animator) {
                // Views are removed only when the slide ends, so the bar stays visible while it
                // moves back down, and the next showPopView starts from an empty container.
                popLayout.removeAllViews();
            }

            @Override public void onAnimationCancel(Animator animator) {

            }

            @Override public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * Controller for the inflated select bar. allSelected mirrors the state of selectIcon, and its
     * deleteText is the bar's own delete button, which shadows the activity's field of the same
     * name.
     */
    class SelectBar implements View.OnClickListener {
        ImageView selectIcon;
        LinearLayout selectLayout;
        TextView deleteText;
        View rootView;
        private boolean allSelected;

        SelectBar(View view) {
            rootView = view;
            selectLayout = (LinearLayout) rootView.findViewById(R.id.layoutSelect);
            deleteText = (TextView) rootView.findViewById(R.id.tv_delect);
            selectIcon = (ImageView) rootView.findViewById(R.id.img_select_status);
            selectLayout.setOnClickListener(this);
            deleteText.setOnClickListener(this);
        }

        @Override public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layoutSelect:
                    // Toggles between select-all and select-none, flipping the icon and
                    // allSelected together; selection mode is set again in both branches so the
                    // adapter stays in it.
                    if (!allSelected) {
                        selectIcon.setSelected(true);
                        bookAdapter.setSelectionMode(true);//设置多选模式
                        bookAdapter.selectAll(true);//全选
                        allSelected = true;
                    } else {
                        selectIcon.setSelected(false);
                        bookAdapter.setSelectionMode(true);//设置多选模式
                        bookAdapter.clearSelection();//全不选
                        allSelected = false;
                    }
                    break;
                case R.id.tv_delect:
                    // Deletion runs only when at least one row is picked. The order is: remove the
                    // rows in the adapter, hide the bar and drop selectBar, leave multi-select,
                    // hide popLayout, then reload from the database so the list and empty state
                    // match what is stored.
                    if (bookAdapter.getSelectedCount() > 0) {
                        setWindowAlpha(1.0f);
                        bookAdapter.deleteSelected();
                        updateSelectMode(false);
                        bookAdapter.exitSelectionMode();//退出多选模式
                        popLayout.setVisibility(View.GONE);
                        initData();
                    } else {
                        ToastUtils.showCustomToast("请选择要删除的书本");
                    }
                    break;
            }

        }

        /**
         * Reached through onSelectionChanged when the adapter's selection changes, so the icon
         * follows taps on single rows; nothing happens if selectIcon was not found in the bar.
         */
        public void setSelectedState(boolean allSelected) {
            if (selectIcon != null) {
                if (allSelected) {
                    selectIcon.setSelected(true);
                    this.allSelected = true;
                } else {
                    selectIcon.setSelected(false);
                    this.allSelected = false;
                }

            }
        }
    }

    /**
     * Switches the screen between browse and select mode. Entering inflates view_select_bookdown
     * and builds a new SelectBar each time; leaving animates the bar out over 300 ms and drops the
     * reference.
     */
    private void updateSelectMode(boolean isSelectMode) {
        if (isSelectMode) {
            setWindowAlpha(1.0f);
            bottomLayout.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
            View selectView = showPopView(R.layout.view_select_bookdown, 300);
            selectBar = new SelectBar(selectView);
        } else {
            setWindowAlpha(1.0f);
            bottomLayout.setVisibility(View.GONE);
            deleteText.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.GONE);
            hidePopView(300);
            selectBar = null;
        }
    }

    @Override
    public void onItemClick(BookDownInfo bookDownInfo) {
        if (bookDownInfo != null) {
            if (bookInfoDao == null) {
                bookInfoDao = BaseApplication.getDaoSession().getBookInfoDao();
            }
            BookInfo localInfo = bookInfoDao.queryBuilder().where(BookInfoDao.Properties.bookId.eq(bookDownInfo.getBookId())).unique();
            if (localInfo != null) {
                localInfo.setCutTime(System.currentTimeMillis());
                bookInfoDao.update(localInfo);
            }
            // Opens the book stored with the download record, not localInfo.
            Navigator.openBook(this, bookDownInfo.getBookInfo());
        }
    }

    @Override
    public void onSelectionChanged(boolean allSelected) {
        if (selectBar != null) {
            selectBar.setSelectedState(allSelected);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bookdown;
    }


    @Override public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            initData();
        }
    }

    /**
     * Every call in this class passes 1.0f, which keeps the window fully opaque.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Only the first back event, with repeatCount 0, closes the screen and is consumed; other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setWindowAlpha(1.0f);
            finish();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }


}
