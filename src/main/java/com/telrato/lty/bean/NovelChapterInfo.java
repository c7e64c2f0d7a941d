/*
 * Chapter bean holding the sequence number, name and text body; all fields are public, and only
 * sequence and name have setters.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

/**
 * 章节内容
 */
public class NovelChapterInfo extends BaseBeanInfo {
    public int chapterSeq;
    public String chapterName;
    public String content;

    public void setChapterSeq(int chapterSeq) {
        this.chapterSeq = chapterSeq;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
}
