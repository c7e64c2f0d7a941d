/*
 * Turns a chapter file saved on disk into pages for the reader, building on PageLoader. loadPages
 * locates the file for the book's bookId and chapter number through ChapterFileUtils. It then
 * hands parsePages a reader over that file.
 */
package com.telrato.lty.bookread;

import android.content.Context;
import android.support.annotation.Nullable;

import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.utils.ChapterFileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面工厂类
 */
public class PageFactory extends PageLoader {
    private static final String TAG = "PageFactory";

    /**
     * Stores the context and the book after the base constructor takes the view. loadPages reads
     * bookInfo.bookId.
     */
    public PageFactory(PageView pageView, BookInfo currentBook, Context context) {
        super(pageView);
        this.context = context;
        bookInfo = currentBook;
    }

    @Override
    protected @Nullable
    List<TxtPage> loadPages(int chapter) {
        // Chapters count from 1, and any number below that gives an empty list. A missing or
        // zero-length file gives null rather than an empty list.
        if (chapter >= 1) {
            try {
                File file = ChapterFileUtils.getChapterFile(bookInfo.bookId, chapter);
                if (!file.exists()) {
                    return null;
                } else {
                    if (file.length() <= 0) {
                        return null;
                    } else {
                        BufferedReader reader = null;
                        BufferedInputStream in = null;
                        in = new BufferedInputStream(new FileInputStream(file));
                        reader = new BufferedReader(new InputStreamReader(in));
                        // The text is decoded with the platform default charset, and parsePages
                        // receives null as its second argument.
                        return parsePages(reader, null);
                    }
                }
            } catch (FileNotFoundException e) {
                // A file that disappears between the checks and the open ends here with an empty
                // list.
                e.printStackTrace();
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public boolean prevChapter() {
        // Returns the same value as PageLoader's version.
        if (!super.prevChapter()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean nextChapter() {
        if (!super.nextChapter()) {
            return false;
        }
        return true;
    }
}
