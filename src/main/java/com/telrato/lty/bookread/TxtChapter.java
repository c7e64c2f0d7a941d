/*
 * Holds one chapter's id, url, title, sequence number, purchase flag and a start and end pair of
 * longs, with plain getters and setters.
 */
package com.telrato.lty.bookread;

public class TxtChapter {

    /**
     * The fields are package-private, so classes in this package can read and write them directly,
     * without the accessors.
     */
    String chapterId;
    String chapterUrl;
    String title;
    long start;
    long end;
    int seq;
    int isBuy;


    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    /**
     * Lists the title, start, end, seq and isBuy, the last labelled is_buy, and leaves out the id
     * and url.
     */
    @Override
    public String toString() {
        return "TxtChapter{" +
                "title='" + title + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", seq=" + seq +
                ", is_buy=" + isBuy +
                '}';
    }
}
