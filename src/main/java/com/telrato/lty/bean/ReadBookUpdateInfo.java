/*
 * Bean recording the latest read chapter of a book: a Long key, book id, chapter sequence and a
 * long curTime. All four are private and reached through getters and setters.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

/**
 * 记录最新阅读的章节
 */

public class ReadBookUpdateInfo extends BaseBeanInfo {
    private Long zizengId;
    private int bookId;
    private int seq;
    private long curTime;

    public ReadBookUpdateInfo(Long zizengId, int bookId, int seq, long curTime) {
        this.zizengId = zizengId;
        this.bookId = bookId;
        this.seq = seq;
        this.curTime = curTime;
    }

    /**
     * Leaves zizengId null and bookId, seq and curTime at 0, so callers fill them through the
     * setters.
     */
    public ReadBookUpdateInfo() {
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

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }
}
