/*
 * Book metadata record holding ids, title, cover image, author, chapter fields, times, status and
 * wenjianlujing. Each field is public and also has a getter and setter, with a no-argument
 * constructor, an all-field constructor and a toString. LatelyTime, BookDownInfo and
 * BookshelfTuijianDataInfo store it as Gson JSON. A field added here goes into that stored text,
 * and older JSON without the field leaves it at its default when read back.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

/**
 * 书本信息
 */
public class BookInfo extends BaseBeanInfo {

    /**
     * Boxed Long, so it is null until assigned; bookId is a primitive int and starts at 0.
     */
    public Long zizengId;

    public int bookId;

    public String title;

    public String coverImage;

    public int gender;

    public String intro;

    public int latestChapterSeq;

    public String latestChapterName;

    public String type;

    public String author;

    public long updateTime;

    public int status;
    public long cutTime;
    /**
     * The only field with a non-null default. Gson skips null fields when writing by default, so a
     * BookInfo saved with wenjianlujing null comes back from JSON holding this default.
     */
    public String wenjianlujing = "";
    public String chapterName;
    public int chapter;
    public int updateSeq;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getLatestChapterSeq() {
        return latestChapterSeq;
    }

    public void setLatestChapterSeq(int latestChapterSeq) {
        this.latestChapterSeq = latestChapterSeq;
    }

    public String getLatestChapterName() {
        return latestChapterName;
    }

    public void setLatestChapterName(String latestChapterName) {
        this.latestChapterName = latestChapterName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCutTime() {
        return cutTime;
    }

    public void setCutTime(long cutTime) {
        this.cutTime = cutTime;
    }

    public String getWenjianlujing() {
        return wenjianlujing;
    }

    public void setWenjianlujing(String wenjianlujing) {
        this.wenjianlujing = wenjianlujing;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getUpdateSeq() {
        return updateSeq;
    }

    public void setUpdateSeq(int updateSeq) {
        this.updateSeq = updateSeq;
    }

    /**
     * Gson uses this constructor when parsing, so field initialisers such as the wenjianlujing
     * default run before JSON values are copied in.
     */
    public BookInfo() {
    }

    /**
     * Parameters follow field declaration order, covering all 17 fields; passing null for
     * wenjianlujing replaces its default.
     */
    public BookInfo(Long zizengId, int bookId, String title, String coverImage, int gender, String intro, int latestChapterSeq, String latestChapterName, String type, String author, long updateTime, int status, long cutTime, String wenjianlujing, String chapterName, int chapter, int updateSeq) {
        this.zizengId = zizengId;
        this.bookId = bookId;
        this.title = title;
        this.coverImage = coverImage;
        this.gender = gender;
        this.intro = intro;
        this.latestChapterSeq = latestChapterSeq;
        this.latestChapterName = latestChapterName;
        this.type = type;
        this.author = author;
        this.updateTime = updateTime;
        this.status = status;
        this.cutTime = cutTime;
        this.wenjianlujing = wenjianlujing;
        this.chapterName = chapterName;
        this.chapter = chapter;
        this.updateSeq = updateSeq;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null title prints as title='null';
        // LatelyTime.toString embeds this text.
        return "BookInfo{" +
                "zizengId=" + zizengId +
                ", bookId=" + bookId +
                ", title='" + title + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", gender=" + gender +
                ", intro='" + intro + '\'' +
                ", latestChapterSeq=" + latestChapterSeq +
                ", latestChapterName='" + latestChapterName + '\'' +
                ", type='" + type + '\'' +
                ", author='" + author + '\'' +
                ", updateTime=" + updateTime +
                ", status=" + status +
                ", cutTime=" + cutTime +
                ", wenjianlujing='" + wenjianlujing + '\'' +
                ", chapterName='" + chapterName + '\'' +
                ", chapter=" + chapter +
                ", updateSeq=" + updateSeq +
                '}';
    }
}
