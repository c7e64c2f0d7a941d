/*
 * Record pairing a Long zizengId, an int id, an int gender and a long curTime with a full
 * BookInfo. The BookInfo is private and reached only through getBookInfo and setBookInfo. The
 * nested greenDAO PropertyConverter writes the BookInfo as Gson JSON and parses it back, using the
 * same steps as the converters in BookDownInfo and LatelyTime.
 */
package com.telrato.lty.bean;

import com.google.gson.Gson;
import com.telrato.lty.base.BaseBeanInfo;

import org.greenrobot.greendao.converter.PropertyConverter;

public class BookshelfTuijianDataInfo extends BaseBeanInfo {
    public Long zizengId;

    public int id;
    public int gender;
    public long curTime;

    private BookInfo bookInfo;
    public BookshelfTuijianDataInfo(Long zizengId, int id, int gender,
            long curTime, BookInfo bookInfo) {
        this.zizengId = zizengId;
        this.id = id;
        this.gender = gender;
        this.curTime = curTime;
        this.bookInfo = bookInfo;
    }

    public BookshelfTuijianDataInfo() {
    }
    public Long getZizengId() {
        return zizengId;
    }

    public void setZizengId(Long zizengId) {
        this.zizengId = zizengId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    /**
     * Maps null to null both ways and creates a new Gson on every call.
     */
    static public class BookshelfTuijianDataInfoConverter implements PropertyConverter<BookInfo, String> {

        public BookshelfTuijianDataInfoConverter() {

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
         * Gson throws JsonSyntaxException on malformed text; nothing here catches it.
         */
        public BookInfo toBookInfo(String json) {
            if (json == null) return null;
            Gson gson = new Gson();
            return gson.fromJson(json, BookInfo.class
            );
        }

        /**
         * Gson leaves out null fields by default, so those fields come back with BookInfo's
         * defaults when read.
         */
        public String toJson(BookInfo bookInfo) {
            if (bookInfo == null) return null;
            Gson gson = new Gson();
            return gson.toJson(bookInfo);
        }
    }
}
