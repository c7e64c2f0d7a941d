/*
 * Builds paths under the app's internal files directory for downloaded chapters, book info,
 * chapter lists and fonts, and reads, writes, deletes and measures those files. Every book path
 * getter goes through getBookDir, which creates the book directory as a side effect, so asking for
 * a path is enough to make that directory exist. Font directories are not created here.
 */
package com.telrato.lty.utils;

import com.telrato.lty.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 章节、书籍信息和字体文件的路径与读写，都在应用自己的存储目录下:
 * books/{bookId}/{chapter}.txt, books/{bookId}/bookInfo.json, books/{bookId}/{dirName}/chapterList.json, fonts/{name}/
 */
public class ChapterFileUtils {

    private static File getRootDir(String name) {
        // Every path in this class hangs off the application's files directory obtained here.
        return new File(BaseApplication.getInstance().getFilesDir(), name);
    }

    public static File getBookDir(int bookId) {
        File dir = new File(getRootDir("books"), String.valueOf(bookId));
        // mkdirs returns false if the directory already exists or cannot be made. The result is
        // ignored and the File is returned either way.
        dir.mkdirs();
        return dir;
    }

    public static String getChapterPath(int bookId, int chapterPos) {
        // Example: bookId 12 and chapterPos 3 give <filesDir>/books/12/3.txt.
        return getBookDir(bookId).getAbsolutePath() + File.separator + chapterPos + ".txt";
    }

    public static File getChapterFile(int bookId, int chapterPos) {
        return new File(getChapterPath(bookId, chapterPos));
    }

    public static File getBookInfoFile(int bookId) {
        return new File(getBookDir(bookId), "bookInfo.json");
    }

    public static String getChapterListPath(int bookId, String dirName) {
        // dirName adds one more directory level, which getBookDir does not create;
        // createChapterListFile does.
        return getBookDir(bookId).getAbsolutePath() + File.separator + dirName + File.separator + "chapterList.json";
    }

    public static File getChapterListFile(int bookId, String dirName) {
        return new File(getChapterListPath(bookId, dirName));
    }

    public static File createChapterListFile(int bookId, String dirName) {
        File file = getChapterListFile(bookId, dirName);
        // Creates the dirName directory so the file can then be written.
        file.getParentFile().mkdirs();
        return file;
    }

    /** 一种字体一个目录，字体文件为 getFontDir(name)/name.ttf */
    public static File getFontDir(String name) {
        return new File(getRootDir("fonts"), name);
    }

    public static void writeFile(String path, String content, boolean append) {
        File file = new File(path);
        // Missing parent directories are created first. An IOException is printed and swallowed,
        // so the method returns normally whether or not the write succeeded.
        file.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file, append)) {
            // Encoded as UTF-8 to match readFile. append true adds to the end of the file; false
            // replaces its contents.
            os.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 文件不存在或读取失败时返回空字符串 */
    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream is = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
            // across two 8 KB reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 删除文件或整个目录 */
    public static void deleteFile(File file) throws IOException {
        // Children are deleted first because a non-empty directory cannot be deleted. For a plain
        // file or a missing path listFiles returns null, and the loop is skipped.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // A path that does not exist is skipped without error. An existing one that cannot be
        // removed stops the whole deletion with an IOException.
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot delete " + file.getAbsolutePath());
        }
    }

    public static long getFolderSize(String path) {
        File file = new File(path);
        // listFiles is null for a plain file or a missing path, so that file's length is returned,
        // which is 0 when it is missing. A directory sums its children recursively.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child.getAbsolutePath());
        }
        return size;
    }
}
