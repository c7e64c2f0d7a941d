/*
 * Mutable catalog-entry bean that extends BaseBeanInfo, with public fields plus getters and
 * setters that read and write them directly. Two constructors fill the key, book id and JSON
 * string, and the longer one also fills the sequence and name. The no-argument constructor leaves
 * every field at its default.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

/**
 * 小说书籍目录
 */
public class NovelChapterList extends BaseBeanInfo {
    public Long zizengId;//主键
    public int bookId;
    public int chapterSeq;
    public String chapterName;
    public String json;
    /**
     * No constructor sets start or end, so both stay 0 until setStart or setEnd is called.
     */
    public float start;
    public float end;
    public NovelChapterList(Long zizengId, int bookId, int chapterSeq, String chapterName, String json) {
        this.zizengId = zizengId;
        this.bookId = bookId;
        this.chapterSeq = chapterSeq;
        this.chapterName = chapterName;
        this.json = json;
    }
    /**
     * Leaves chapterSeq at 0 and chapterName null, so callers that need them must set them
     * afterwards.
     */
    public NovelChapterList(Long zizengId, int bookId, String json) {
        this.zizengId = zizengId;
        this.bookId = bookId;
        this.json = json;
    }
    public NovelChapterList(){}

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

    public int getChapterSeq() {
        return chapterSeq;
    }

    public void setChapterSeq(int chapterSeq) {
        this.chapterSeq = chapterSeq;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public float getStart() {
        return start;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public float getEnd() {
        return end;
    }

    public void setEnd(float end) {
        this.end = end;
    }
}
