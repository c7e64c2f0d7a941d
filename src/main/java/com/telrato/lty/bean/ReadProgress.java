package com.telrato.lty.bean;

/**
 * 阅读进度: the chapter, the page's position and text, the chapter's page count and title.
 */
public class ReadProgress {
    public int chapter;
    public String curTxtPage;
    public int pos;
    public int totalSize;
    public String chapterName;
}
