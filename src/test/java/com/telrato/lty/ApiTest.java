package com.telrato.lty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrato.lty.api.NovelApi;
import com.telrato.lty.base.ApiResponse;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.NovelChapterInfo;
import com.telrato.lty.network.DefaultSubscriber;
import com.telrato.lty.utils.DateUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;

import rx.Observable;

/** The app's NovelApi against the stand-in server (issue 7). */
@RunWith(AppRunner.class)
public class ApiTest {

    @Test
    public void searchPagesByTwenty() {
        List<BookInfo> first = await(NovelApi.getInstance().searchBooks("风", 0)).data;
        List<BookInfo> second = await(NovelApi.getInstance().searchBooks("风", 1)).data;
        assertEquals(20, first.size());
        assertTrue(second.size() > 0 && second.size() < 20);
        Set<Integer> ids = new HashSet<>();
        for (BookInfo book : first) ids.add(book.bookId);
        for (BookInfo book : second) {
            assertTrue(ids.add(book.bookId));
            assertTrue(book.title.contains("风") || book.author.contains("风"));
        }
        assertEquals(0, await(NovelApi.getInstance().searchBooks("风", 2)).data.size());
    }

    @Test
    public void chapterIsFetched() {
        NovelChapterInfo chapter = await(NovelApi.getInstance().getChapterInfo(4007, 1, sign(4007, 1))).data;
        assertEquals(1, chapter.chapterSeq);
        assertEquals("第一章 发配", chapter.chapterName);
        assertTrue(chapter.content.length() > 200);
    }

    @Test
    public void failuresMsgReachesTheCaller() {
        ApiResponse<NovelChapterInfo> unknownBook = await(NovelApi.getInstance().getChapterInfo(999999, 1, sign(999999, 1)));
        assertTrue(unknownBook.isError());
        assertEquals("书籍不存在", unknownBook.msg);
        assertEquals("章节不存在", await(NovelApi.getInstance().getChapterInfo(4007, 999, sign(4007, 999))).msg);
    }

    private static String sign(int bookId, int seq) {
        return DateUtils.createSign(bookId + "#" + seq + "#SIGN_SALT_PLACEHOLDER");
    }

    /** Subscribes as the screens do (DefaultSubscriber) and idles the main looper until the answer arrives. */
    private static <T> T await(Observable<T> request) {
        Object[] result = new Object[1];
        request.subscribe(new DefaultSubscriber<T>() {
            @Override
            public void onResult(T t) {
                result[0] = t;
            }

            @Override
            public void onErrorMessage(String message) {
                result[0] = new AssertionError(message);
            }
        });
        AppRunner.waitFor(() -> result[0] != null);
        if (result[0] instanceof AssertionError) throw (AssertionError) result[0];
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }
}
