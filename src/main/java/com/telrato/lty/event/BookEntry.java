package com.telrato.lty.event;

import com.telrato.lty.bean.BookInfo;

/**
 * Bundles a book, a chapter position and that chapter's name. All three are fixed at construction
 * and have no setters.
 */
public class BookEntry {
    private BookInfo book;
    private int chapterPos;
    private String chapterName;

    public BookEntry(BookInfo book, int chapterPos, String chapterName) {
        this.book = book;
        this.chapterPos = chapterPos;
        this.chapterName = chapterName;
    }

    public BookInfo getBook() {
        return book;
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public String getChapterName() {
        return chapterName;
    }
}
