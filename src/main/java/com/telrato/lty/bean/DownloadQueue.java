/*
 * Download task state for a book: three flags that start false, start and end, isFree, the
 * BookInfo and its chapter list, which starts empty.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载队列信息
 */
public class DownloadQueue extends BaseBeanInfo {

    public boolean isStartDownload = false; //是否开始下载了
    public boolean isCancel = false; //是否取消了
    public boolean isFinish = false; //是否完成了
    public int start;
    public boolean isFree;
    public int end;
    public int bookId;

    public DownloadQueue() {

    }

    /**
     * Reads the id from bookInfo, so a null argument throws NullPointerException.
     */
    public DownloadQueue(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        bookId = bookInfo.getBookId();
    }

    public List<NovelChapterList> novelChapterLists = new ArrayList<>();
    public BookInfo bookInfo;
    /**
     * Boxed, so null until set.
     */
    public Integer mPos;
}
