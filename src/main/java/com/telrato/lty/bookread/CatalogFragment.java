/*
 * Shows a book's chapter list on the reading screen. When a row is tapped, it posts a BookEntry on
 * EventBus with the chapter's 1-based number and title, then closes the host activity. The
 * chapters come from ChapterPresenter, which calls back into showChapterList, or directly from
 * BookJsonUtils. originChapters keeps the loaded order and is never reversed in place, while
 * chapters is the copy that reorderChapters hands to the adapter. Click handling maps the visible
 * row back through originChapters, so isReversed must match what is on screen. loadData attaches
 * the presenter and clears originChapters, so it has to run before any list can be delivered.
 */
package com.telrato.lty.bookread;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.base.LazyFragment;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.NovelChapterInfo;
import com.telrato.lty.bean.NovelChapterList;
import com.telrato.lty.bean.ReadBookUpdateInfo;
import com.telrato.lty.cache.ReadSettingManager;
import com.telrato.lty.event.BookEntry;
import com.telrato.lty.greendao.gen.ReadBookUpdateInfoDao;
import com.telrato.lty.utils.BookJsonUtils;
import com.telrato.lty.utils.ClickUtils;
import com.telrato.lty.utils.LogUtils;
import com.telrato.lty.utils.NetworkUtils;
import com.telrato.lty.utils.ToastUtils;
import com.swxs.lty.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 阅读页的章节目录
 */
public class CatalogFragment extends LazyFragment implements ReadBookContract.View {

    /**
     * Looked up by bookId in loadData. Its seq is compared with the book's latestChapterSeq to
     * choose 0 or 1 for loadChapterList.
     */
    public ReadBookUpdateInfo readBookUpdateInfo;
    public ReadBookUpdateInfoDao readBookUpdateInfoDao;

    ListView catalogList;
    public ChapterListAdapter adapter;

    /**
     * Set only by reorderChapters. onItemClick reads it to turn a visible row into a chapter, so
     * it must agree with the order the adapter shows.
     */
    private boolean isReversed;
    private ChapterPresenter presenter;
    /**
     * The list the adapter shows after reorderChapters. It is rebuilt from originChapters on every
     * call.
     */
    private List<NovelChapterList> chapters = new ArrayList<>();
    /**
     * Chapters in loaded order. Click lookups index into this list whatever order is on screen.
     */
    private List<NovelChapterList> originChapters = new ArrayList<>();

    /**
     * Puts the book into the arguments Bundle so it survives fragment re-creation. onCreate reads
     * it back.
     */
    public static CatalogFragment newInstance(BookInfo bookInfo) {
        CatalogFragment fragment = new CatalogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bookInfo", bookInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentBook = (BookInfo) getArguments().getSerializable(bookInfoKey);
        }
        lazyLoadEnabled = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A chapter list still on its way is dropped with the screen.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onPrimary() {
    }

    @Override
    public void onSecondary() {
    }

    /**
     * Always rebuilds from originChapters, so calling it twice with true does not flip the order
     * back. Either way the list is then scrolled to the first row.
     */
    public void reorderChapters(boolean reversed) {
        isReversed = reversed;
        if (isReversed) {
            chapters.clear();
            chapters.addAll(originChapters);
            Collections.reverse(chapters);
            adapter.setData(chapters, currentBook);
            catalogList.setSelection(0);
        } else {
            chapters.clear();
            chapters.addAll(originChapters);
            adapter.setData(chapters, currentBook);
            catalogList.setSelection(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.catalog_listview_activity;
    }

    @Override
    protected void initView(View view) {
        catalogList = (ListView) view.findViewById(R.id.rv_catalog);
        adapter = new ChapterListAdapter(hostActivity);
        catalogList.setAdapter(adapter);
        catalogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickUtils.isClickAllowed()) {
                    // Reversed order: row p is originChapters[size-1-p], which is chapter size-p.
                    // With 10 chapters, row 0 posts chapter 10 and row 9 posts chapter 1.
                    if (isReversed) {
                        EventBus.getDefault().post(new BookEntry(currentBook, originChapters.size()-position, originChapters.get(originChapters.size() - 1 - position).chapterName));
                    } else {
                        // Natural order: row p is chapter p+1, so row 2 posts chapter 3.
                        EventBus.getDefault().post(new BookEntry(currentBook, position + 1, originChapters.get(position).chapterName));
                    }
                    // Closes the host screen right after posting and leaves the BookEntry to its
                    // subscribers.
                    hostActivity.finish();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        readBookUpdateInfoDao = BaseApplication.getDaoSession().getReadBookUpdateInfoDao();
        presenter = new ChapterPresenter(getActivity());
        presenter.attachView(this);
        // Emptied first because showChapterList appends. Without this, a second load would show
        // every chapter twice.
        originChapters.clear();
        if (currentBook != null) {
            // A bookId above 0 goes through the presenter. Anything else reads its chapter list
            // from BookJsonUtils and shows it directly.
            if (currentBook.bookId > 0) {
                readBookUpdateInfo = readBookUpdateInfoDao.queryBuilder().where(ReadBookUpdateInfoDao.Properties.BookId.eq(currentBook.bookId)).unique();
                if (readBookUpdateInfo != null) {
                    // A stored seq that differs from latestChapterSeq asks the presenter with 1. A
                    // matching seq, or no record at all, asks with 0.
                    if (readBookUpdateInfo.getSeq() != currentBook.latestChapterSeq) {
                        presenter.loadChapterList(currentBook, 1);
                    } else {
                        presenter.loadChapterList(currentBook, 0);
                    }
                } else {
                    presenter.loadChapterList(currentBook, 0);
                }
            } else {
                originChapters.addAll(BookJsonUtils.loadChapterList(currentBook));
                adapter.setData(originChapters, currentBook);
                // Saved progress counts chapters from 1 and rows count from 0, so chapter 5
                // selects row 4.
                catalogList.setSelection(ReadSettingManager.getInstance().getReadProgress(currentBook.bookId).chapter - 1);
            }
        }
    }

    @Override
    public void showChapterList(List<NovelChapterList> novelChapterLists) {
        if (novelChapterLists != null && novelChapterLists.size() > 0) {
            LogUtils.e("开始请求章节目录+填充数据",System.currentTimeMillis()+"");
            // Appends rather than replaces; the clear in loadData is what keeps the list from
            // growing across loads.
            originChapters.addAll(novelChapterLists);
            // Shown in the order already chosen, which clicks follow.
            reorderChapters(isReversed);
            // Runs after reorderChapters, so it overrides that method's scroll to the first row.
            catalogList.setSelection(ReadSettingManager.getInstance().getReadProgress(currentBook.bookId).chapter - 1);
        } else if (NetworkUtils.isNetworkAvailable(hostActivity)) {
            ToastUtils.showShortToast("数据错误");
        } else {
            ToastUtils.showShortToast("无网络连接，请检查网络设置");
        }
    }

    @Override
    public void showChapter(NovelChapterInfo novelChapterInfo, int chapterSeq) {

    }

    @Override
    public void showError(int errorCode) {

    }
}
