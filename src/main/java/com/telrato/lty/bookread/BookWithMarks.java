/*
 * Pairs a BookInfo with a BookMarkListInfo; both are set only in the constructor and read through
 * getters, with no setters.
 */
package com.telrato.lty.bookread;

import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.BookMarkListInfo;

public class BookWithMarks {
    private BookInfo bookInfo;
    private BookMarkListInfo bookMarkList;

    public BookWithMarks(BookInfo bookInfo, BookMarkListInfo bookMarkList) {
        this.bookInfo = bookInfo;
        this.bookMarkList = bookMarkList;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public BookMarkListInfo getBookMarkList() {
        return bookMarkList;
    }
}
