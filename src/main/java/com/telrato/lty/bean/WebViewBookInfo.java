package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

/**
 *webview
 */

public class WebViewBookInfo extends BaseBeanInfo {
    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public BookInfo bookInfo;
    public String name ;

    @Override
    public String toString() {
        // bookInfo must be set before this is called, since its toString() is invoked directly.
        return "WebViewBookInfo{" +
                "bookInfo=" + bookInfo.toString() +
                ", name='" + name + '\'' +
                '}';
    }
}
