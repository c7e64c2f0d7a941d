package com.telrato.lty.bookread;

import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.NovelChapterInfo;
import com.telrato.lty.bean.NovelChapterList;

import java.util.List;

/**
 * Contract between the reader's presenter, which loads chapters, and View, which receives lists,
 * chapter text and error codes.
 */
public interface ReadBookContract
{
    interface Presenter<T> extends BaseContract.BasePresenter<T>
    {
        void loadChapterList(BookInfo bookInfo, int mode);

        void loadChapter(BookInfo bookInfo, int chapter);

    }

    interface View extends BaseContract.BaseView
    {
        void showChapterList(List<NovelChapterList> chapterList);

        void showChapter(NovelChapterInfo chapter, int chapterIndex);

        void showError(int errorCode);
    }
}
