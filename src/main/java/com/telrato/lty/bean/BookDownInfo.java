/*
 * Download record for one book: a Long zizengId, an int bookId, a full BookInfo, an int size and a
 * long cutTime. The nested greenDAO PropertyConverter turns the BookInfo into a Gson JSON string
 * on write and parses it back on read, so the nested book can be stored as one text value.
 */
package com.telrato.lty.bean;

import com.google.gson.Gson;
import com.telrato.lty.base.BaseBeanInfo;

import org.greenrobot.greendao.converter.PropertyConverter;

public class BookDownInfo extends BaseBeanInfo {
    private Long zizengId;
    private int bookId;
    private BookInfo bookInfo;
    private int size;
    /**
     * Sets all five fields; the no-argument constructor leaves them at null or zero.
     */
    public BookDownInfo(Long zizengId, int bookId, BookInfo bookInfo, int size,
            long cutTime) {
        this.zizengId = zizengId;
        this.bookId = bookId;
        this.bookInfo = bookInfo;
        this.size = size;
        this.cutTime = cutTime;
    }
    public BookDownInfo() {
    }
    public Long getZizengId() {
        return zizengId;
    }
    public void setZizengId(Long zizengId) {
        this.zizengId = zizengId;
    }
    public int getBookId() {
        return bookId;
    }
    public void setBookId(int bookId) {
        this.bookId = bookId;
    }
    public BookInfo getBookInfo() {
        return bookInfo;
    }
    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }
    public int getSize() {
        return size;
    }
    public void setSize(int size) {
        this.size = size;
    }
    public long getCutTime() {
        return cutTime;
    }
    public void setCutTime(long cutTime) {
        this.cutTime = cutTime;
    }
    /**
     * Public, unlike the other fields, so it can be set directly as well as through setCutTime.
     */
    public long cutTime;

    /**
     * Null maps to null in both directions, and each call builds a new Gson.
     */
    static public class BookDownInfoConverter implements PropertyConverter<BookInfo, String> {

        public BookDownInfoConverter() {

        }

        @Override
        public BookInfo convertToEntityProperty(String databaseValue) {

            return toBookInfo(databaseValue);
        }

        @Override
        public String convertToDatabaseValue(BookInfo entityProperty) {

            return toJson(entityProperty);
        }

        /**
         * Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
         */
        public BookInfo toBookInfo(String json) {
            if (json == null) return null;
            Gson gson = new Gson();
            return gson.fromJson(json, BookInfo.class
            );
        }

        public String toJson(BookInfo bookInfo) {
            if (bookInfo == null) return null;
            Gson gson = new Gson();
            return gson.toJson(bookInfo);
        }
    }
}
