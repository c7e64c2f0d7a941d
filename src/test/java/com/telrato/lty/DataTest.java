package com.telrato.lty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.BookMarkListInfo;
import com.telrato.lty.bean.ReadProgress;
import com.telrato.lty.cache.ChapterCache;
import com.telrato.lty.cache.ReadSettingManager;
import com.telrato.lty.greendao.gen.BookInfoDao;
import com.telrato.lty.greendao.gen.BookMarkListInfoDao;
import com.telrato.lty.utils.BookJsonUtils;
import com.telrato.lty.utils.ChapterFileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J1/J3/J8/J11's data: the shelf's rows, bookmarks, reading progress and chapter files (issue 4). */
@RunWith(AppRunner.class)
public class DataTest {

    @Test
    public void shelfShowsTheChosenGendersBooksLastReadFirst() {
        BookInfoDao dao = BaseApplication.getDaoSession().getBookInfoDao();
        dao.insertInTx(BookJsonUtils.parseDefaultBooks());
        assertEquals(14, dao.count());
        assertEquals(new HashSet<>(Arrays.asList(20564, 3996, 4007, 4000, 3983, 4017, 32264)), ids(BookJsonUtils.loadBooksExcludingFlag(1)));
        assertEquals(new HashSet<>(Arrays.asList(31164, 20084, 32594, 20072, 3053, 31424, 32291)), ids(BookJsonUtils.loadBooksExcludingFlag(0)));

        // a book opened from the shelf (BookshelfAdapter stamps cutTime) comes first
        BookInfo read = dao.queryBuilder().where(BookInfoDao.Properties.bookId.eq(4007)).unique();
        read.setCutTime(System.currentTimeMillis());
        dao.update(read);
        assertEquals(4007, BookJsonUtils.loadBooksExcludingFlag(1).get(0).bookId);
        // a book the user shelved (gender 2) shows for either gender
        BookInfo girls = dao.queryBuilder().where(BookInfoDao.Properties.bookId.eq(3053)).unique();
        girls.setGender(2);
        girls.setCutTime(System.currentTimeMillis() + 1);
        dao.update(girls);
        assertEquals(3053, BookJsonUtils.loadBooksExcludingFlag(1).get(0).bookId);
        assertEquals(8, BookJsonUtils.loadBooksExcludingFlag(1).size());
        assertEquals(3053, BookJsonUtils.loadBooksExcludingFlag(0).get(0).bookId);
    }

    @Test
    public void readingProgressIsSavedAndLoadedBack() {
        ReadSettingManager manager = ReadSettingManager.getInstance();
        ReadProgress none = manager.getReadProgress(880001);
        assertEquals(1, none.chapter);
        assertEquals(0, none.pos);

        manager.saveReadProgress(880002, 3, "第三页的文字", 2, 7, "第三章 出山");
        manager.saveReadProgress(880002, 4, "第四章第一页", 0, 5, "第四章 下山");
        ReadProgress progress = manager.getReadProgress(880002);
        assertEquals(4, progress.chapter);
        assertEquals(0, progress.pos);
        assertEquals(5, progress.totalSize);
        assertEquals("第四章第一页", progress.curTxtPage);
        assertEquals("第四章 下山", progress.chapterName);
        assertEquals(1, manager.getReadProgress(880001).chapter);
    }

    @Test
    public void bookmarkIsFoundByBookChapterAndPage() {
        // built as BookReadActivity builds it, from the saved progress
        ReadSettingManager.getInstance().saveReadProgress(880003, 2, "他推开了门。", 4, 9, "第二章 夜雨");
        ReadProgress at = ReadSettingManager.getInstance().getReadProgress(880003);
        BookMarkListInfoDao dao = BaseApplication.getDaoSession().getBookMarkListInfoDao();
        dao.insertOrReplace(new BookMarkListInfo(null, 880003, at.chapter, at.chapterName, at.curTxtPage, 1000L, at.pos, at.totalSize));
        dao.insertOrReplace(new BookMarkListInfo(null, 880003, 5, "第五章", "后来的页", 2000L, 0, 3));
        dao.insertOrReplace(new BookMarkListInfo(null, 880004, 2, "别的书", "别的页", 3000L, 4, 9));

        BookMarkListInfo mark = dao.queryBuilder().where(BookMarkListInfoDao.Properties.bookId.eq(880003),
                BookMarkListInfoDao.Properties.chapterPos.eq(at.chapter), BookMarkListInfoDao.Properties.pagepos.eq(at.pos)).unique();
        assertNotNull(mark);
        assertEquals("第二章 夜雨", mark.getTitle());
        assertEquals("他推开了门。", mark.getChapterContext());
        assertNull(dao.queryBuilder().where(BookMarkListInfoDao.Properties.bookId.eq(880003),
                BookMarkListInfoDao.Properties.chapterPos.eq(2), BookMarkListInfoDao.Properties.pagepos.eq(5)).unique());

        // BookmarkListFragment's list: this book's marks, newest first
        List<BookMarkListInfo> listed = dao.queryBuilder().where(BookMarkListInfoDao.Properties.bookId.eq(880003))
                .orderDesc(BookMarkListInfoDao.Properties.createTime).list();
        assertEquals(2, listed.size());
        assertEquals(5, listed.get(0).getChapterPos());
        assertEquals(2, listed.get(1).getChapterPos());
    }

    @Test
    public void chapterSavedIsFoundAgainUntilTheBookIsCleared() {
        ChapterCache cache = ChapterCache.getInstance();
        assertNull(cache.getChapterFile(880005, 2));
        cache.saveChapterContent(880005, 2, "第二章 山雨\n<p>风起了。</p><p>雨来了。</p>");
        assertNotNull(cache.getChapterFile(880005, 2));
        assertNull(cache.getChapterFile(880005, 3));
        // stored as the reader reads it: one paragraph a line, each indented
        assertEquals("\u3000\u3000第二章山雨\n\u3000\u3000风起了。\n\u3000\u3000雨来了。\n\u3000\u3000",
                ChapterFileUtils.readFile(cache.getChapterFile(880005, 2)));
        assertTrue(ChapterFileUtils.getChapterFile(880005, 2).getAbsolutePath()
                .startsWith(BaseApplication.getInstance().getFilesDir().getAbsolutePath()));

        cache.clearBookCache(880005);
        assertNull(cache.getChapterFile(880005, 2));
    }

    private static HashSet<Integer> ids(List<BookInfo> books) {
        List<Integer> ids = new ArrayList<>();
        for (BookInfo book : books) ids.add(book.bookId);
        return new HashSet<>(ids);
    }
}
