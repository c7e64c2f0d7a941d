/*
 * Bean wrapping one BookInfo with a name. bookInfo is public and also exposed through a getter and
 * setter, and toString prints both fields.
 */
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
        // A bookInfo not yet set prints as null.
        return "WebViewBookInfo{" +
                "bookInfo=" + bookInfo +
                ", name='" + name + '\'' +
                '}';
    }
}
