/*
 * Fills the book table from the default list and checks how loadBooksForGender splits and orders
 * the shelf rows. Each gender gets its own seven of the fourteen books. A newer cutTime moves a
 * book to the front, and a book set to gender 2 appears in both genders' lists.
 */
package com.telrato.lty;

import static org.junit.Assert.assertEquals;

import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.greendao.gen.BookInfoDao;
import com.telrato.lty.utils.BookJsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The shelf's data: its rows, by gender, last read first. */
@RunWith(AppRunner.class)
public class DataTest {

    @Test
    public void shelfShowsTheChosenGendersBooksLastReadFirst() {
        BookInfoDao dao = BaseApplication.getDaoSession().getBookInfoDao();
        dao.insertInTx(BookJsonUtils.parseDefaultBooks());
        assertEquals(14, dao.count());
        // These are compared as sets, so the two checks cover membership only. Order is checked
        // separately through cutTime below.
        assertEquals(new HashSet<>(Arrays.asList(20564, 3996, 4007, 4000, 3983, 4017, 32264)), ids(BookJsonUtils.loadBooksForGender(1)));
        assertEquals(new HashSet<>(Arrays.asList(31164, 20084, 32594, 20072, 3053, 31424, 32291)), ids(BookJsonUtils.loadBooksForGender(0)));

        // a book opened from the shelf (BookshelfAdapter stamps cutTime) comes first
        BookInfo read = dao.queryBuilder().where(BookInfoDao.Properties.bookId.eq(4007)).unique();
        read.setCutTime(System.currentTimeMillis());
        dao.update(read);
        assertEquals(4007, BookJsonUtils.loadBooksForGender(1).get(0).bookId);
        // a book the user shelved (gender 2) shows for either gender
        BookInfo girls = dao.queryBuilder().where(BookInfoDao.Properties.bookId.eq(3053)).unique();
        girls.setGender(2);
        // The stamp is one millisecond past the one on 4007, so 3053 sorts ahead even if both
        // calls read the same clock value.
        girls.setCutTime(System.currentTimeMillis() + 1);
        dao.update(girls);
        assertEquals(3053, BookJsonUtils.loadBooksForGender(1).get(0).bookId);
        // The seven boys' books plus 3053, now shared through gender 2, make eight.
        assertEquals(8, BookJsonUtils.loadBooksForGender(1).size());
        assertEquals(3053, BookJsonUtils.loadBooksForGender(0).get(0).bookId);
    }

    /**
     * Collects the bookIds into a set, which drops order so lists can be compared whatever their
     * sort.
     */
    private static HashSet<Integer> ids(List<BookInfo> books) {
        List<Integer> ids = new ArrayList<>();
        for (BookInfo book : books) ids.add(book.bookId);
        return new HashSet<>(ids);
    }
}
