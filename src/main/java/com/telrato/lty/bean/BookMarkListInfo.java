/*
 * Bookmark record of a Long zizengId, int bookId and chapterPos, a title, a chapterContext string,
 * a long createTime, and int pagepos, zongsize and baifenbi. Every field except zizengId is
 * public. The eight-argument constructor and the getters and setters cover every field but
 * baifenbi.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

public class BookMarkListInfo extends BaseBeanInfo {
    private Long zizengId;

    public int bookId;

    public int chapterPos;

    public String title;

    public String chapterContext;

    public long createTime;

    public int pagepos;

    public int zongsize;

    /**
     * Not set by the constructor and without a getter or setter, so it stays 0 unless code assigns
     * the field directly.
     */
    public int baifenbi;
    /**
     * Argument order matches field order up to zongsize; zizengId may be null.
     */
    public BookMarkListInfo(Long zizengId, int bookId, int chapterPos,
            String title, String chapterContext, long createTime, int pagepos,
            int zongsize) {
        this.zizengId = zizengId;
        this.bookId = bookId;
        this.chapterPos = chapterPos;
        this.title = title;
        this.chapterContext = chapterContext;
        this.createTime = createTime;
        this.pagepos = pagepos;
        this.zongsize = zongsize;
    }

    public BookMarkListInfo() {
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

    public int getChapterPos() {
        return chapterPos;
    }

    public void setChapterPos(int chapterPos) {
        this.chapterPos = chapterPos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChapterContext() {
        return chapterContext;
    }

    public void setChapterContext(String chapterContext) {
        this.chapterContext = chapterContext;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPagepos() {
        return pagepos;
    }

    public void setPagepos(int pagepos) {
        this.pagepos = pagepos;
    }

    public int getZongsize() {
        return zongsize;
    }

    public void setZongsize(int zongsize) {
        this.zongsize = zongsize;
    }


}
