/*
 * Opens each browsing screen through the Intent a Navigator call produces from a bare host
 * activity, then checks what it lists and where its taps lead. Each test starts with the stored
 * gender set to 1. Rows are read after the main looper is idled so their view holders are bound.
 * Server data fills the lists asynchronously and is awaited with AppRunner.waitFor, and taps wait
 * out the click guard first. The paging test points lty.server at an unreachable address for one
 * step and restores it in a finally block.
 */
package com.telrato.lty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.swxs.lty.R;
import com.telrato.lty.activity.BookDanActivity;
import com.telrato.lty.activity.BookDanDetailActivity;
import com.telrato.lty.activity.BookDetailActivity;
import com.telrato.lty.activity.BookDownActivity;
import com.telrato.lty.activity.CommenFreshActivity;
import com.telrato.lty.activity.KeFuActivity;
import com.telrato.lty.activity.LatelyTimeActivity;
import com.telrato.lty.activity.PaihangActivity;
import com.telrato.lty.activity.SettingActivity;
import com.telrato.lty.activity.TypeDetailsActivity;
import com.telrato.lty.adapter.BookListAdapter;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookDownInfo;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.LatelyTime;
import com.telrato.lty.bookread.BookReadActivity;
import com.telrato.lty.greendao.gen.BookInfoDao;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.prefs.SpUtils;
import com.telrato.lty.utils.BookJsonUtils;

import java.time.Duration;
import java.util.Collections;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The browsing screens (book detail, downloads, ranking, book lists, new and finished books, history, settings, FAQ), each opened with the Intent that Navigator builds, against the stand-in server. */
@RunWith(AppRunner.class)
public class ScreensTest {

    /**
     * Gender 1 is set before each test; tests that need gender 0 set it themselves.
     */
    @Before
    public void boyReader() {
        SpUtils.setGenderSelect(1);
    }

    @Test
    public void rankingListsTopBooksAndOpensDetail() {
        PaihangActivity ranking = open(PaihangActivity.class, host -> Navigator.openRanking(host, "排行"));
        RecyclerView list = ranking.findViewById(R.id.rv_sc);
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("排行", text(ranking.findViewById(R.id.view_title), R.id.tv_title_content));
        assertEquals("1", text(row(list, 0), R.id.tv_num));
        assertEquals("万古大帝", text(row(list, 0), R.id.book_title));
        assertEquals("极品神豪系统", text(row(list, 1), R.id.book_title));
        // Row 0 opens BookDetailActivity with the book serialized as JSON under KEY_BOOK_INFO.
        Intent detail = clickRow(ranking, list, 0);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4017, BookJsonUtils.jsonToBookInfo(detail.getStringExtra(Navigator.KEY_BOOK_INFO)).bookId);
    }

    @Test
    public void bookListOpensItsBooks() {
        BookDanActivity lists = open(BookDanActivity.class, host -> Navigator.openBookList(host, "发现"));
        RecyclerView list = lists.findViewById(R.id.rv_sc);
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        // The book-list detail is built from the Intent the first row's tap fired.
        BookDanDetailActivity detail = Robolectric.buildActivity(BookDanDetailActivity.class, clickRow(lists, list, 0)).setup().get();
        RecyclerView books = detail.findViewById(R.id.rv_sc);
        AppRunner.waitFor(() -> books.getAdapter().getItemCount() > 0);
        assertEquals("书单详情", text(detail.findViewById(R.id.view_title), R.id.tv_title_content));
        assertEquals(5, books.getAdapter().getItemCount());
        assertEquals("军武大帝", text(row(books, 0), R.id.book_title));
        assertEquals("万古大帝", text(row(books, 1), R.id.book_title));
    }

    @Test
    public void newBooksArePaged() {
        CommenFreshActivity fresh = open(CommenFreshActivity.class, host -> Navigator.openFresh(host, "新书"));
        RecyclerView list = fresh.findViewById(R.id.rv_sc);
        BookListAdapter adapter = (BookListAdapter) list.getAdapter();
        AppRunner.waitFor(() -> adapter.getItemCount() > 1);
        assertEquals("御风行", text(row(list, 0), R.id.book_title));
        assertEquals("第七个乘客", text(row(list, 1), R.id.book_title));
        // 21 books of the gender: a full first page of 20 (and the footer), then the last one on scrolling to the end
        assertEquals(21, adapter.getItemCount());
        // State 0 follows a full page. State 2 appears only once a short page has ended the list,
        // as checked further down.
        assertEquals(0, adapter.getLoadMoreState());
        // a next page that fails (server unreachable) is asked for again on the next scroll
        System.setProperty("lty.server", "http://127.0.0.1:1");
        try {
            scrollToEnd(list);
            // The progress dialog being gone means the failed request has finished.
            AppRunner.waitFor(fresh::isProgressDialogNull);
        } finally {
            // Restored in finally so a failed assertion cannot leave later tests aimed at the dead
            // address.
            System.setProperty("lty.server", AppRunner.SERVER);
        }
        // The page counter stays 0 after the failure, so the same page is asked for again.
        assertEquals(0, fresh.page);
        assertEquals(0, adapter.getLoadMoreState());
        list.scrollToPosition(0); // back up the list, then down to its end again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        scrollToEnd(list);
        // The retry adds the 21st book: 20 books, plus 1, plus the footer make 22 items.
        AppRunner.waitFor(() -> adapter.getItemCount() == 22);
        assertEquals(2, adapter.getLoadMoreState());
        // a page shorter than 20 is the last: no more is asked for
        scrollToEnd(list);
        // page counts only pages that loaded: it moved to 1 on the retry and a further scroll
        // leaves it there.
        assertEquals(1, fresh.page);
    }

    @Test
    public void typeDetailsListsTheBooksOfOneType() {
        TypeDetailsActivity type = open(TypeDetailsActivity.class, host -> Navigator.openTypeDetails(host, "历史军事"));
        RecyclerView list = type.findViewById(R.id.rv_sc);
        BookListAdapter adapter = (BookListAdapter) list.getAdapter();
        AppRunner.waitFor(() -> adapter.getItemCount() > 1);
        assertEquals("历史军事", text(type.findViewById(R.id.view_title), R.id.tv_title_content));
        // Four items with load-more state 2, so this one page ends the list.
        assertEquals(4, adapter.getItemCount());
        assertEquals("山河戍边录", text(row(list, 0), R.id.book_title));
        assertEquals("铁马冰河", text(row(list, 1), R.id.book_title));
        assertEquals("历史军事", text(row(list, 1), R.id.book_tag));
        assertEquals(2, adapter.getLoadMoreState());
        assertEquals(BookDetailActivity.class.getName(), clickRow(type, list, 0).getComponent().getClassName());
        // a row bound again to a book without author or intro shows none of the last book's
        adapter.updateBooks(Collections.singletonList(book(5002, "山河戍边录", "历史军事", 1)), 0);
        // The book() helper sets no author or intro, so the rebound row must show empty strings
        // rather than the last book's.
        assertEquals("", text(row(list, 0), R.id.book_author));
        assertEquals("", text(row(list, 0), R.id.book_miaoshu));

        // A type with no books shows the empty-state layout, layoutNodate.
        TypeDetailsActivity none = open(TypeDetailsActivity.class, host -> Navigator.openTypeDetails(host, "无此分类"));
        AppRunner.waitFor(() -> none.findViewById(R.id.layoutNodate).getVisibility() == View.VISIBLE);
    }

    @Test
    public void historyOpensABookAndShelvesIt() {
        BookInfo book = book(5004, "夜半钟声", "惊悚悬疑", 1);
        // A history row for 5004 with time 1000. Gender 0 is then chosen, so shelving has to show
        // the book on the girls' shelf too.
        BaseApplication.getDaoSession().getLatelyTimeDao().insert(new LatelyTime(null, book.bookId, 1000L, book));
        SpUtils.setGenderSelect(0);
        SettingActivity settings = open(SettingActivity.class, Navigator::openSettings);
        AppRunner.waitOutClickGuard();
        settings.findViewById(R.id.re_read).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(LatelyTimeActivity.class.getName(), intent.getComponent().getClassName());
        LatelyTimeActivity history = Robolectric.buildActivity(LatelyTimeActivity.class, intent).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_sc);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("夜半钟声", text(row(list, 0), R.id.tv_book_title));

        // Tapping addbook stores the book in the book table and swaps the button for the on-shelf
        // label.
        row(list, 0).findViewById(R.id.addbook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BookInfo shelved = BaseApplication.getDaoSession().getBookInfoDao().queryBuilder()
                .where(BookInfoDao.Properties.bookId.eq(5004)).unique();
        assertNotNull(shelved);
        // shelved by the user: on the shelf whatever gender is chosen
        assertEquals(5004, BookJsonUtils.loadBooksForGender(0).get(0).bookId);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_addbookshelf).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.addbook).getVisibility());

        // A history row opens the reader directly, with the BookInfo passed as a Serializable
        // extra rather than JSON.
        Intent read = clickRow(history, list, 0);
        assertEquals(BookReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(5004, ((BookInfo) read.getSerializableExtra(Navigator.KEY_BOOK_INFO)).bookId);
    }

    @Test
    public void bookDetailShowsRelatedBooksAndAddsToShelf() {
        BookInfo book = book(4007, "军武大帝", "玄幻修真", 1);
        // The detail screen takes the book as JSON, the same form the ranking and related rows
        // send.
        BookDetailActivity detail = open(BookDetailActivity.class,
                host -> Navigator.openBookDetail(host, BookJsonUtils.bookInfoToJson(book)));
        RecyclerView related = detail.findViewById(R.id.rv_sr);
        AppRunner.waitFor(() -> related.getAdapter().getItemCount() > 0);
        assertEquals("军武大帝", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("玄幻修真", ((TextView) detail.findViewById(R.id.tv_tag)).getText().toString());
        assertEquals(4, related.getAdapter().getItemCount());
        assertEquals("万古大帝", text(row(related, 0), R.id.tv_title));

        TextView add = detail.findViewById(R.id.tv_addbookshelf);
        assertEquals("加入书架", add.getText().toString());
        AppRunner.waitOutClickGuard();
        add.performClick();
        BookInfo shelved = BaseApplication.getDaoSession().getBookInfoDao().queryBuilder()
                .where(BookInfoDao.Properties.bookId.eq(4007)).unique();
        // Added from the detail screen, the book is stored with gender 2, which DataTest shows on
        // both genders' shelves.
        assertEquals(2, shelved.gender);
        assertEquals("已在书架", add.getText().toString());
        AppRunner.waitOutClickGuard();
        add.performClick();
        // A second tap on the shelved book adds no row, so the otherwise empty table still holds
        // one book.
        assertEquals(1, BaseApplication.getDaoSession().getBookInfoDao().count());

        Intent related0 = clickRow(detail, related, 0);
        assertEquals(4017, BookJsonUtils.jsonToBookInfo(related0.getStringExtra(Navigator.KEY_BOOK_INFO)).bookId);
    }

    @Test
    public void settingsShowVersionAndChangeGender() {
        SpUtils.setGenderSelect(0);
        SettingActivity settings = open(SettingActivity.class, Navigator::openSettings);
        TextView gender = settings.findViewById(R.id.tv_gender);
        // The label reads V1.0 with no stored update. After setApkUpdate(11) it announces V11
        // instead.
        assertEquals("V1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("女", gender.getText().toString());
        settings.findViewById(R.id.re_gender).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ll_boy).performClick();
        // 600 ms lets the dialog close and the label update before they are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(dialog.isShowing());
        assertEquals("男", gender.getText().toString());
        assertEquals(1, SpUtils.getGenderSelect());

        SpUtils.setApkUpdate(11);
        SettingActivity again = open(SettingActivity.class, Navigator::openSettings);
        assertEquals("有新版本V11可更新", ((TextView) again.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void faqAnswerOpensAndCloses() {
        KeFuActivity faq = open(KeFuActivity.class, Navigator::openKeFu);
        View answer = faq.findViewById(R.id.layout3);
        assertEquals(View.GONE, answer.getVisibility());
        // Tapping a question opens its answer while the other answers stay closed. A second tap
        // closes it again.
        faq.findViewById(R.id.wenti3).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(View.GONE, faq.findViewById(R.id.layout1).getVisibility());
        faq.findViewById(R.id.wenti3).performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void downloadsOpenABookAndSelectBarComesAndGoes() {
        BookInfo book = book(4000, "三界之最强微商", "都市异能", 2);
        // An old cutTime of 1000, so opening the book must stamp a later one.
        book.cutTime = 1000L;
        BaseApplication.getDaoSession().getBookInfoDao().insert(book);
        BaseApplication.getDaoSession().getBookDownInfoDao().insert(new BookDownInfo(null, 4000, book, 3, 2000L));
        BookDownActivity downloads = open(BookDownActivity.class, Navigator::openBookDownload);
        RecyclerView list = downloads.findViewById(R.id.rv_shujia);
        shadowOf(Looper.getMainLooper()).idle();

        Intent read = clickRow(downloads, list, 0);
        assertEquals(BookReadActivity.class.getName(), read.getComponent().getClassName());
        long cut = BaseApplication.getDaoSession().getBookInfoDao().queryBuilder()
                .where(BookInfoDao.Properties.bookId.eq(4000)).unique().cutTime;
        // Opening from downloads stamps a fresh cutTime, which DataTest shows moves a book to the
        // front of the shelf.
        assertTrue(cut > 1000L);

        ViewGroup pop = downloads.findViewById(R.id.fl_pop_sub);
        View delete = downloads.findViewById(R.id.tv_delect);
        // Run twice to show the bar can come back after being dismissed.
        for (int i = 0; i < 2; i++) {
            delete.performClick();
            assertEquals(1, pop.getChildCount());
            downloads.findViewById(R.id.tv_cancel).performClick();
            // The looper is advanced 400 ms before the bar is expected to be empty again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals(0, pop.getChildCount());
        }
    }

    /**
     * The book gets status 1 and the given type and gender. No author or intro is set, which the
     * type-details rebinding check relies on.
     */
    private static BookInfo book(int id, String title, String type, int gender) {
        BookInfo book = new BookInfo();
        book.bookId = id;
        book.title = title;
        book.type = type;
        book.gender = gender;
        book.status = 1;
        return book;
    }

    /** Starts the screen from the Intent that the given Navigator call makes. */
    private static <T extends Activity> T open(Class<T> screen, Consumer<Activity> navigate) {
        // A plain Activity hosts the Navigator call, so only the Intent it fires matters.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        navigate.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The Intent must target the expected screen before the screen is built from it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void scrollToEnd(RecyclerView list) {
        // Smooth-scrolls to the last item. Three seconds of looper time let the scroll finish and
        // any page load start.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets pending binds finish. A position with no bound holder makes this throw
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a row and returns the Intent of the screen it opens. */
    private static Intent clickRow(Activity screen, RecyclerView list, int position) {
        AppRunner.waitOutClickGuard();
        row(list, position).performClick();
        // Reads the Intent recorded on the screen that owns the list, which is where the row's
        // click starts its activity.
        return shadowOf(screen).getNextStartedActivity();
    }
}
