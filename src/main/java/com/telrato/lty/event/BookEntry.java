package com.telrato.lty.event;

import com.telrato.lty.bean.BookInfo;

/**
 * Bundles a book, an int index and a keyword string. All three are fixed at construction and have
 * no setters.
 */
public class BookEntry {
    private BookInfo book;
    private int index;
    private String keyword;

    public BookEntry(BookInfo book, int index, String keyword) {
        this.book = book;
        this.index = index;
        this.keyword = keyword;
    }

    public BookInfo getBook() {
        return book;
    }

    public int getIndex() {
        return index;
    }

    public String getKeyword() {
        return keyword;
    }
}
