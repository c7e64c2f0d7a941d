/*
 * Download task state for a font: three flags that start false, int start and end, the FontRead
 * concerned and a bookId. The one-argument constructor sets only mFontRead.
 */
package com.telrato.lty.bean;

import com.telrato.lty.base.BaseBeanInfo;

/**
 * 下载队列信息
 */
public class DownFontQueue extends BaseBeanInfo {

    public boolean isStartDownload = false; //是否开始下载了
    public boolean isCancel = false; //是否取消了
    public boolean isFinish = false; //是否完成了
    public int start;
    public int end;
    public FontRead mFontRead;
    public int bookId;

    public DownFontQueue() {

    }

    public DownFontQueue(FontRead mFontRead) {
        this.mFontRead = mFontRead;
    }

}
