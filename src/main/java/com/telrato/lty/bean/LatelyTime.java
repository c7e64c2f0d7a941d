/*
 * Record linking a Long zizengId, an int bookId and a long curTime to a full BookInfo, all private
 * behind getters and setters. The nested greenDAO PropertyConverter writes the BookInfo as a Gson
 * JSON string and reads it back, with null staying null.
 */
package com.telrato.lty.bean;

import com.google.gson.Gson;
import com.telrato.lty.base.BaseBeanInfo;

import org.greenrobot.greendao.converter.PropertyConverter;

public class LatelyTime extends BaseBeanInfo {
    private Long zizengId;
    private int bookId;
    private long curTime;
    private BookInfo bookInfo;

    public Long getZizengId() {
        return this.zizengId;
    }

    public void setZizengId(Long zizengId) {
        this.zizengId = zizengId;
    }

    /**
     * Embeds bookInfo through BookInfo.toString and prints null when no book is set.
     */
    @Override
    public String toString() {
        return "LatelyTime{" +
                "zizengId=" + zizengId +
                ", bookId=" + bookId +
                ", curTime=" + curTime +
                ", bookInfo=" + bookInfo +
                '}';
    }

    public int getBookId() {
        return this.bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public long getCurTime() {
        return this.curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public BookInfo getBookInfo() {
        return this.bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    /**
     * Sets all four fields; the no-argument constructor leaves zizengId and bookInfo null and the
     * numbers at 0.
     */
    public LatelyTime(Long zizengId, int bookId, long curTime, BookInfo bookInfo) {
        this.zizengId = zizengId;
        this.bookId = bookId;
        this.curTime = curTime;
        this.bookInfo = bookInfo;
    }
    public LatelyTime() {
    }

    /**
     * A new Gson is built on each call, and null passes through unchanged in both directions.
     */
    static public class LatelyTimeConverter implements PropertyConverter<BookInfo, String> {

        public LatelyTimeConverter() {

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
         * Malformed JSON makes Gson throw JsonSyntaxException to the caller.
         */
        public BookInfo toBookInfo(String json) {
            if (json == null) return null;
            Gson gson = new Gson();
            return gson.fromJson(json, BookInfo.class
            );
        }

        /**
         * Gson's default settings leave null BookInfo fields out of the JSON.
         */
        public String toJson(BookInfo bookInfo) {
            if (bookInfo == null) return null;
            Gson gson = new Gson();
            return gson.toJson(bookInfo);
        }
    }
}
