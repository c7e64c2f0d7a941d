/*
 * Keeps per-book reading data on disk through ChapterFileUtils. Chapter lists and book info are
 * stored as Gson JSON, and chapter text is formatted before it is written. Callers can delete one
 * chapter list, one chapter file or a whole book directory, and can list the cached
 * sub-directories of a book. A chapter list saved with a given bookId and dirName is read back by
 * loadChapterList with the same pair. The class also reports the size of Glide's photo cache and
 * clears Glide's disk cache off the main thread.
 */
package com.telrato.lty.cache;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.NovelChapterList;
import com.telrato.lty.network.DefaultSubscriber;
import com.telrato.lty.utils.ChapterFileUtils;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChapterCache {
    private static ChapterCache instance;

    public static ChapterCache getInstance() {
        if (instance == null) {
            instance = new ChapterCache();
        }
        return instance;
    }

    /**
     * 保存章节列表到缓存文件
     */
    public void saveChapterList(int bookId, List<NovelChapterList> chapterList, String dirName) {
        // The create variant is used for writing, while loadChapterList uses the get variant for
        // the same bookId and dirName.
        File file = ChapterFileUtils.createChapterListFile(bookId, dirName);
        ChapterFileUtils.writeFile(file.getAbsolutePath(),
                new Gson().toJson(chapterList), false);
    }


    /**
     * 加载章节列表到内存
     */
    public List<NovelChapterList> loadChapterList(int bookId, String dirName) {
        File file = ChapterFileUtils.getChapterListFile(bookId, dirName);
        String chaptersStr = ChapterFileUtils.readFile(file);
        // The anonymous TypeToken subclass keeps the generic type List<NovelChapterList>, so Gson
        // builds list elements of that class instead of untyped maps.
        return new Gson().fromJson(chaptersStr, new TypeToken<List<NovelChapterList>>() {
        }.getType());
    }

    public void deleteChapterList(int bookId, String dirName) {
        File file = new File(ChapterFileUtils.getChapterListPath(bookId, dirName));
        // The isFile check leaves a missing path or a directory at that path untouched.
        if (file.isFile()) {
            file.delete();
        }
        file.exists();
    }

    public void deleteChapterFile(int bookId, int chapterPos) {
        File file = new File(ChapterFileUtils.getChapterPath(bookId, chapterPos));
        if (file.isFile()) {
            file.delete();
        }
        file.exists();
    }

    /**
     * 缓存书籍信息
     */
    public void saveBookInfo(BookInfo bookInfo) {
        // bookInfo must be non-null, and its bookId selects the file that is written.
        ChapterFileUtils.writeFile(ChapterFileUtils.getBookInfoFile(bookInfo.bookId).getAbsolutePath(),
                new Gson().toJson(bookInfo), false);
    }


    /**
     * 保存章节内容到文件
     */
    public void saveChapterContent(int bookId, int chapterPos, String content) {
        File file = ChapterFileUtils.getChapterFile(bookId, chapterPos);
        // Stores the output of FormatUtils.formatArticle, not the raw content, so readers of the
        // file get the formatted text.
        ChapterFileUtils.writeFile(file.getAbsolutePath(),
                FormatUtils.formatArticle(content), false);
    }


    public File getChapterFile(int bookId, int chapterPos) {
        File file = ChapterFileUtils.getChapterFile(bookId, chapterPos);
        // File.length() is 0 for a file that does not exist, so both a missing file and an empty
        // one come back as null, meaning not cached.
        if (file != null && file.length() > 0) {
            return file;
        }
        return null;
    }


    public void clearBookCache(int bookId) {
        try {
            // Deletes the whole book directory. An IOException is printed and swallowed, so
            // callers get no failure signal.
            ChapterFileUtils.deleteFile(ChapterFileUtils.getBookDir(bookId));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 获取已缓存章节目录集合
    public Map<String, String> getChapterDirs(int bookId) {
        // Keys are sub-directory names and values are their absolute paths. Plain files in the
        // book directory are skipped.
        Map<String, String> dirs = new HashMap<>();
        // The book directory must exist, because File.listFiles returns null for a missing path
        // and the loop would then throw.
        File[] listFiles = ChapterFileUtils.getBookDir(bookId).listFiles();
        for (File file : listFiles) {
            if (file.isDirectory()) {
                dirs.put(file.getName(), file.getAbsolutePath());
            }
        }
        return dirs;
    }

    public synchronized String getCacheSize() {
        long cacheSize = 0;
        try {
            // If measuring fails, the error is logged and cacheSize stays 0, so the formatted
            // result describes zero bytes.
            cacheSize = ChapterFileUtils.getFolderSize(Glide.getPhotoCacheDir(BaseApplication.getInstance()).getAbsolutePath());
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        return FormatUtils.formatFileSize(cacheSize);
    }

    /**
     * description : 处理glide缓存
     */
    public synchronized void clearCache(Runnable callback) {//线程安全的
        try {
            // just(null) emits a single item. The first observeOn moves clearDiskCache onto an io
            // thread, which Glide requires for disk-cache clearing. The second observeOn brings
            // the callback back to the main thread.
            Observable.just(null)
                    .observeOn(Schedulers.io())
                    .doOnNext(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            Glide.get(BaseApplication.getInstance()).clearDiskCache();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<Object>() {
                        @Override
                        public void onResult(Object o) {
                            // The callback is optional. A null callback is skipped.
                            if (callback != null) {
                                callback.run();
                            }
                        }
                    });
        } catch (Exception e) {
            // Only exceptions raised while the chain is assembled and subscribed reach this catch.
            // The lock held by synchronized is released before the clear runs on the io thread.
            Logger.error(e.toString());
        }
    }
}
