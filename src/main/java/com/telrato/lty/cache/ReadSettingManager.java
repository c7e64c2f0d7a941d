/*
 * Stores reading progress and reader brightness in PrefsStore. saveReadProgress writes the book's
 * current chapter under a per-book key. It then writes the page text, position, total size and
 * chapter name under keys that combine book and chapter. getReadProgress reads the chapter first
 * and uses it to build the other keys, so it returns details only for the most recently saved
 * chapter. When nothing is stored, it returns chapter 1, empty strings, position 0 and total size
 * 1.
 */
package com.telrato.lty.cache;

import android.util.Log;

import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.ReadProgress;
import com.telrato.lty.prefs.PrefsStore;
import com.telrato.lty.utils.ScreenUtils;

public class ReadSettingManager {
    private static volatile ReadSettingManager instance;

    public static ReadSettingManager getInstance() {
        if (instance == null) {
            instance = new ReadSettingManager();
        }
        return instance;
    }

    public int getReadLightness() {
        // When no brightness has been saved, the current system screen brightness is used as the
        // default.
        return PrefsStore.getInstance().getInt(getLightnessKey(), ScreenUtils.getScreenBrightness(BaseApplication.getInstance()));
    }

    /**
     * 保存阅读进度
     */
    public synchronized void saveReadProgress(int bookId, int chapter, String curTxtPage, int pos, int totalSize, String chapterName) {
        Log.e("保存阅读信息", "" + chapter);
        // Only this per-book key is overwritten when the chapter changes. Entries saved for
        // earlier chapters keep their own keys and are not removed.
        PrefsStore.getInstance().putInt(getChapterKey(bookId), chapter);
        PrefsStore.getInstance().putString(getCurTxtPageKey(bookId, chapter), curTxtPage);
        PrefsStore.getInstance().putInt(getPosKey(bookId, chapter), pos);
        PrefsStore.getInstance().putInt(getTotalSizeKey(bookId, chapter), totalSize);
        PrefsStore.getInstance().putString(getChapterNameKey(bookId, chapter), chapterName);
    }

    /**
     * 读取阅读进度
     */
    public ReadProgress getReadProgress(int bookId) {
        ReadProgress progress = new ReadProgress();
        // Example: for bookId 12 with stored chapter 5, the reads below use
        // "12-curTxtPage5chapter", "12pos5chapter", "12zongsize5chapter" and
        // "12chapterName5chapter".
        int chapter = PrefsStore.getInstance().getInt(getChapterKey(bookId), 1);
        String curTxtPage = PrefsStore.getInstance().getString(getCurTxtPageKey(bookId, chapter), "");
        int pos = PrefsStore.getInstance().getInt(getPosKey(bookId, chapter), 0);
        int totalSize = PrefsStore.getInstance().getInt(getTotalSizeKey(bookId, chapter), 1);
        String chapterName = PrefsStore.getInstance().getString(getChapterNameKey(bookId, chapter), "");
        progress.chapter = chapter;
        progress.curTxtPage = curTxtPage;
        progress.pos = pos;
        progress.totalSize = totalSize;
        progress.chapterName = chapterName;
        return progress;
    }

    /**
     * Example: bookId 12 gives "12-chapter".
     */
    private String getChapterKey(int bookId) {
        return bookId + "-chapter";
    }

    private String getCurTxtPageKey(int bookId, int chapter) {
        return bookId + "-curTxtPage" + chapter + "chapter";
    }

    private String getChapterNameKey(int bookId, int chapter) {
        return bookId + "chapterName" + chapter + "chapter";
    }

    private String getStartPosKey(int bookId) {
        return bookId + "-startPos";
    }

    private String getEndPosKey(int bookId) {
        return bookId + "-endPos";
    }

    private String getPosKey(int bookId, int chapter) {
        return bookId + "pos" + chapter + "chapter";
    }

    private String getTotalSizeKey(int bookId, int chapter) {
        return bookId + "zongsize" + chapter + "chapter";
    }

    private String getMarksKey(int bookId) {
        return bookId + "-marks";
    }

    private String getLightnessKey() {
        return "readLightness";
    }
}
