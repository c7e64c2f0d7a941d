/*
 * Shows the chapter catalog of one book passed in the intent, lets the user flip between ascending
 * and descending order, and opens the reader at the tapped chapter. initData asks ChapterPresenter
 * for the chapter list. The presenter answers through the ReadBookContract.View callbacks:
 * showChapterList fills chapters and the ChapterListAdapter, while onPrimary and showError close
 * the screen. The order toggle, item clicks and refreChapterInfo all read or reverse the same
 * chapters list, so a tapped position is turned back into a chapter number by checking descending.
 * A ChapterUpdateEvent reloads the list from BookJsonUtils on the main thread.
 */
package com.telrato.lty.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrato.lty.adapter.ChapterListAdapter;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.NovelChapterInfo;
import com.telrato.lty.bean.NovelChapterList;
import com.telrato.lty.bookread.ChapterPresenter;
import com.telrato.lty.bookread.ReadBookContract;
import com.telrato.lty.cache.ReadSettingManager;
import com.telrato.lty.event.ChapterUpdateEvent;
import com.telrato.lty.greendao.gen.ReadBookUpdateInfoDao;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.utils.BookJsonUtils;
import com.telrato.lty.utils.ClickUtils;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.ToastUtils;
import com.telrato.lty.view.TitleView;
import com.swxs.lty.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 小说章节catalog
 */
public class ChaperCatalogAcivity extends BaseActivity implements ReadBookContract.View {


    LinearLayoutManager layoutManager;
    private ChapterPresenter presenter;
    private TitleView titleView;
    private ChapterListAdapter catalogAdapter;
    private List<NovelChapterList> chapters = new ArrayList<>();
    /**
     * True when chapters is held newest first; the list itself is reversed in place, not
     * re-sorted.
     */
    private boolean descending;
    ListView catalogList;



    @Override
    public int getLayoutId() {
        // Reads the book passed under bookInfoKey into selectedBook, which initView and initData
        // then rely on.
        selectedBook = (BookInfo) getIntent().getSerializableExtra(bookInfoKey);

        return R.layout.catalog_activity;
    }





    @Override
    public void initView() {
        initReadBookUpdateDao();
        titleView = (TitleView) findViewById(R.id.view_title);
        titleView.setOnClickLeftListener(new TitleView.OnLeftClickListener() {
            @Override public void onLeftClick() {
                finish();
            }
        });
        catalogList = (ListView) findViewById(R.id.rv_catalog);

        titleView.setBottomLineVisible(true);
        titleView.setOnClickRightListener(new TitleView.OnRightClickListener() {
            @Override public void onRightClick() {
                // Each tap reverses the list in place, swaps the icon and jumps back to the top;
                // the two branches differ only in the flag and the icon they set.
                if (descending) {
                    descending = false;
                    titleView.setRightIcon(R.mipmap.icn_read_bookmarks_paixu1);
                    Collections.reverse(chapters);
                    catalogAdapter.setChapters(chapters, selectedBook);
                    catalogList.setSelection(0);
                    return;
                }
                descending = true;
                titleView.setRightIcon(R.mipmap.icn_read_bookmarks_paixu2);
                Collections.reverse(chapters);
                catalogAdapter.setChapters(chapters, selectedBook);
                catalogList.setSelection(0);


            }
        });
        presenter = new ChapterPresenter(this);
        presenter.attachView(this);
        // The title is left as the layout's default when the book or its title is missing.
        if (selectedBook != null && FormatUtils.isNotEmpty(selectedBook.title)) {
            titleView.setTitle(selectedBook.title);
        }
        catalogAdapter = new ChapterListAdapter(this);
        catalogList.setAdapter(catalogAdapter);
        catalogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are turned into 1-based chapter numbers. Example with 50 chapters: in
                // ascending order position 0 opens chapter 1; in descending order position 0 opens
                // chapter 50 - 0 = 50.
                if(ClickUtils.isClickAllowed()){
                    if (!descending) {
                        Navigator.openBookAtChapter(ChaperCatalogAcivity.this, selectedBook, position + 1);
                    } else {
                        Navigator.openBookAtChapter(ChaperCatalogAcivity.this, selectedBook, chapters.size() - position);
                    }
                }


            }
        });


    }
    @Override
    public void initData() {
        if (selectedBook !=null) {
            showProgressDialog();
            // The stored update record for this book decides the second argument: 1 when its seq
            // differs from latestChapterSeq, 0 when they match or no record exists.
            readBookUpdateInfo  = readBookUpdateInfoDao.queryBuilder()
                    .where(ReadBookUpdateInfoDao.Properties.BookId.eq( selectedBook.bookId ))
                    .unique();
            if (readBookUpdateInfo !=null) {
                if (readBookUpdateInfo.getSeq() != selectedBook.latestChapterSeq) {
                    presenter.loadChapterList(selectedBook, 1);
                }else {
                    presenter.loadChapterList(selectedBook,0);
                }
            }else {
                presenter.loadChapterList(selectedBook,0);
            }

        }else {
            // Without a book there is nothing to load, so the screen shows an error toast and
            // closes.
            ToastUtils.showCustomToast("数据错误");
            finish();
        }
    }

    @Override public void onPrimary() {
        ToastUtils.showCustomToast("数据错误");
        finish();

    }

    @Override public void showChapter(NovelChapterInfo chapter, int index) {
        // 目录页面不需要此回调
    }

    @Override public void showChapterList(List<NovelChapterList> chapterList) {
        dismissProgressDialog();
        // A null or empty list is treated as an error. The scroll target is the saved reading
        // chapter minus one, since positions are 0-based and chapters 1-based: chapter 7 scrolls
        // to position 6.
        if (chapterList != null && chapterList.size() > 0) {
            chapters.clear();
            chapters.addAll(chapterList);
            catalogAdapter.setChapters(chapters, selectedBook);
            // 定位到当前阅读的章节
            catalogList.setSelection(ReadSettingManager.getInstance().getReadProgress(selectedBook.bookId).chapter - 1);

        } else {
            ToastUtils.showCustomToast("数据错误");
            finish();
        }


    }

    @Override public void onSecondary() {


    }
    @Override
    public void showError(int code) {
        ToastUtils.showCustomToast("数据错误");
        finish();

    }


    @Override public void onPause() {
        super.onPause();

    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // A chapter list still on its way is dropped with the screen.
        presenter.detachView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreChapterInfo(ChapterUpdateEvent chapterUpdateEvent) {
        // Reloads only when the stored list has rows, then keeps the current order: in descending
        // order the list is reversed again and the reading chapter is counted from the end.
        // Example: with 50 chapters and chapter 10 being read, the target is position 9 ascending
        // and 50 - 10 = 40 descending.
        if (BookJsonUtils.loadChapterList(selectedBook) != null && BookJsonUtils.loadChapterList(selectedBook).size() > 0) {
            chapters.clear();
            chapters = BookJsonUtils.loadChapterList(selectedBook);
            if (chapters != null && chapters.size() > 0) {
                if (!descending) {
                    catalogAdapter.setChapters(chapters, selectedBook);
                    catalogList.setSelection(ReadSettingManager.getInstance().getReadProgress(selectedBook.bookId).chapter - 1);
                } else {
                    Collections.reverse(chapters);
                    catalogAdapter.setChapters(chapters, selectedBook);
                    catalogList.setSelection(chapters.size() - ReadSettingManager.getInstance().getReadProgress(selectedBook.bookId).chapter);
                }
            }
        }
    }

}
