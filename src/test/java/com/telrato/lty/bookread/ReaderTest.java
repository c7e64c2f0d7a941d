/*
 * Robolectric tests that drive BookReadActivity as a user would. Each test builds the reader from
 * the Intent that Navigator.openBook starts and waits until a page is drawn. It then taps or drags
 * the page view, clicks menu, dialog and catalog views, and checks the saved ReadProgress, the dao
 * counts and the shown text. Touches all go through drag, which dispatches down, move and up
 * events at fractions of the page width and then advances the main looper by a second.
 * ReadSettings is reset on both sides of every test, and each activity controller built is kept so
 * it can be destroyed afterwards.
 */
package com.telrato.lty.bookread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.swxs.lty.R;
import com.telrato.lty.AppRunner;
import com.telrato.lty.ad.FeedAdLoader;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.BookMarkListInfo;
import com.telrato.lty.bean.NovelChapterList;
import com.telrato.lty.bean.ReadProgress;
import com.telrato.lty.cache.ChapterCache;
import com.telrato.lty.cache.ReadSettingManager;
import com.telrato.lty.dialog.ReadSettingDialog;
import com.telrato.lty.greendao.gen.BookInfoDao;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.prefs.SpUtils;
import com.telrato.lty.service.DownloadReadFontService;
import com.telrato.lty.utils.ChapterFileUtils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The reader, its settings, catalog and bookmarks, opened with the Intent that Navigator.openBook builds, against the stand-in server. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderTest {
    /**
     * Every controller built by open or catalog, in order of creation; the local-book test takes
     * the last one to destroy its reader itself.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The reader's settings outlive a test (ReadSettings is a singleton): each test starts and ends on the defaults. */
    @Before
    @After
    public void plainSettings() {
        ReadSettings settings = ReadSettings.getInstance();
        settings.setTextSize(26);
        // Read mode 3 is the none button: the mode test shows each button stores its index in the
        // order simulation 0, cover 1, slide 2, none 3.
        settings.setReadMode(3);
        settings.setReadBg(2);
        settings.setFontDefault("系统字体");
        AppRunner.waitOutClickGuard();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // The local-book test has already destroyed its last reader, so only activities still
            // alive are destroyed here.
            if (!screen.get().isDestroyed()) screen.destroy();
        }
    }

    @Test
    public void opensAtTheSavedPageAndTurnsPagesInEachMode() {
        // Mode 2 is slide, the button the settings dialog must show checked below.
        ReadSettings.getInstance().setReadMode(2);
        // Progress saved for chapter 1 at page position 1, the position the first assertion
        // expects the reader to keep.
        ReadSettingManager.getInstance().saveReadProgress(20564, 1, "", 1, 1, "");
        BookReadActivity reader = read(book(20564, 3));
        // the next chapter, fetched ahead, leaves the page where it was
        AppRunner.waitFor(() -> ChapterCache.getInstance().getChapterFile(20564, 2) != null);
        assertEquals(1, progress(20564).pos);
        View page = reader.findViewById(R.id.read_pv_page);
        // A tap at 90% of the width turns forward one page and one at 10% turns back; tap is a
        // drag with a single x, so down and up fall on the same point.
        tap(page, 0.9f);
        assertEquals(2, progress(20564).pos);
        tap(page, 0.1f);
        assertEquals(1, progress(20564).pos);

        ReadSettingDialog settings = settings(reader);
        assertTrue(((RadioButton) settings.findViewById(R.id.read_setting_rb_slide)).isChecked());
        int[] modes = {R.id.read_setting_rb_simulation, R.id.read_setting_rb_cover, R.id.read_setting_rb_slide, R.id.read_setting_rb_none};
        // Each index of modes is the read mode its button stores. Each pass turns forward to page
        // 2, cancels a turn, and goes back to page 1, so every mode starts from the same page.
        for (int mode = 0; mode < modes.length; mode++) {
            settings.findViewById(modes[mode]).performClick();
            assertEquals(mode, ReadSettings.getInstance().getReadMode());
            // Down at 80% and up at 20% is a leftward swipe that turns forward.
            drag(page, 0.8f, 0.2f);
            assertEquals(2, progress(20564).pos);
            // dragged back past where it started: the page is put back
            drag(page, 0.5f, 0.2f, 0.7f);
            // Still page 2: the cancelled turn neither advanced nor went back.
            assertEquals(2, progress(20564).pos);
            tap(page, 0.1f);
            assertEquals(1, progress(20564).pos);
        }
    }

    @Test
    public void turnsIntoTheNextChapterAndFetchesAMissingOne() {
        BookReadActivity reader = read(book(3996, 3));
        View page = reader.findViewById(R.id.read_pv_page);
        View menu = reader.findViewById(R.id.read_ll_bottom_menu);
        // A tap in the middle opens the bottom menu instead of turning a page.
        tap(page, 0.5f);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Chapter 2 must be cached before the turns below, so crossing into it needs no fetch.
        AppRunner.waitFor(() -> ChapterCache.getInstance().getChapterFile(3996, 2) != null);
        // Turns forward until the chapter changes; the cap of 20 taps ends the loop if it never
        // does.
        for (int i = 0; i < 20 && progress(3996).chapter == 1; i++) {
            tap(page, 0.9f);
        }
        // Turning the page hid the menu again.
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(2, progress(3996).chapter);
        assertEquals(0, progress(3996).pos);
        assertEquals("第二章规则", text(reader, R.id.chapter_title));
        tap(page, 0.1f);
        // Turning back from page 0 of chapter 2 lands on chapter 1's last page, whose position is
        // totalSize - 1 (for example, 6 for a chapter of 7 pages).
        ReadProgress last = progress(3996);
        assertEquals(1, last.chapter);
        assertEquals(last.totalSize - 1, last.pos);
        // a turn into the next chapter taken back before the finger lifts stays on the page it started from
        drag(page, 0.8f, 0.2f, 0.9f);
        assertEquals(1, progress(3996).chapter);
        assertEquals(last.pos, progress(3996).pos);
        assertEquals("第一章最后五十块", text(reader, R.id.chapter_title));
        // Forward from the last page crosses into chapter 2 at page 0 again.
        tap(page, 0.9f);
        assertEquals(2, progress(3996).chapter);
        assertEquals(0, progress(3996).pos);

        // the chapter after it was fetched ahead; gone again, the next-chapter button fetches it
        AppRunner.waitFor(() -> ChapterCache.getInstance().getChapterFile(3996, 3) != null);
        // With its file gone, chapter 3 can only be had by a fetch from the server.
        ChapterCache.getInstance().deleteChapterFile(3996, 3);
        reader.findViewById(R.id.next_chapter).performClick();
        // Polled, because the fetch finishes on another thread.
        AppRunner.waitFor(() -> progress(3996).chapter == 3);
        assertEquals(0, progress(3996).pos);
        assertEquals("第三章第一家店", text(reader, R.id.chapter_title));

        // a presenter reset and attached again still fetches
        ChapterCache.getInstance().deleteChapterFile(3996, 1);
        // The same presenter is detached and attached again. Chapter 1's file was just deleted, so
        // loadChapter must fetch it.
        reader.presenter.detachView();
        reader.presenter.attachView(reader);
        reader.presenter.loadChapter(book(3996, 3), 1);
        AppRunner.waitFor(() -> progress(3996).chapter == 1);

        // offline, the next chapter not cached is refused and this one still turns
        ChapterCache.getInstance().deleteChapterFile(3996, 2);
        // A null active network makes the reader see no connection.
        shadowOf((ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppRunner.waitOutClickGuard();
        reader.findViewById(R.id.next_chapter).performClick();
        tap(page, 0.9f);
        // The refused button left chapter 1 in place. The single tap moved from its first page to
        // its second.
        assertEquals(1, progress(3996).chapter);
        assertEquals(1, progress(3996).pos);
    }

    @Test
    public void queuedAdShowsOverThePageAsItsImagesAndActionSay() {
        String image = AppRunner.SERVER + "/img/ad.png";
        // Queued before the reader opens, so the reader's own ad request has this ad to show.
        TTAdManager.queueFeedAd(new TTFeedAd("限时免费读", "好书天天看", 4, 4, image, image, image));
        BookReadActivity reader = read(book(31164, 3));
        PageView page = reader.findViewById(R.id.read_pv_page);
        // The ad is added as a child of the page view, so the first child means it was shown.
        AppRunner.waitFor(() -> page.getChildCount() > 0);
        assertNotNull(page.findViewById(R.id.img_fengmian3)); // the three-image layout
        assertEquals("点击下载", text(page, R.id.tv_status));
        // an ad of another image mode (a video) has no layout: a loader with no earlier ad shows nothing for it
        TTAdManager.queueFeedAd(new TTFeedAd("视频广告", "", 5, 3, image));
        // A new FeedAdLoader is used, with the page view as its container; the slot id string is
        // passed as it stands.
        new FeedAdLoader().loadFeedAdWithTemplate(reader, new TTAdManager().createAdNative(reader), page, "YOUR_FEED_AD_SLOT_ID_2");
        // Runs the main looper's pending tasks, so the loader's result is handled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        tap(page, 0.9f);
        // The page still turns beneath the ad.
        assertEquals(1, progress(31164).pos);
        assertEquals("限时免费读", text(page, R.id.tv_title)); // still over the next page
    }

    @Test
    public void aChapterTheServerLacksSaysSo() {
        // Progress saved at chapter 3, while book(5002, 4) claims four chapters. The next-chapter
        // button therefore asks for a chapter the server lacks.
        ReadSettingManager.getInstance().saveReadProgress(5002, 3, "", 0, 1, "");
        BookReadActivity reader = read(book(5002, 4)); // the server has 3 chapters
        reader.findViewById(R.id.next_chapter).performClick();
        // The toast uses a custom view, so its text is read from that view's tv, polled until the
        // failed fetch has produced it.
        AppRunner.waitFor(() -> ShadowToast.getLatestToast() != null
                && "没有获取到章节内容".equals(text(ShadowToast.getLatestToast().getView(), R.id.tv)));
    }

    @Test
    public void nightModeRepaintsThePage() {
        BookReadActivity reader = read(book(4007, 3));
        View page = reader.findViewById(R.id.read_pv_page);
        // Compares a pixel of the drawn page with the resource color, so the check covers what is
        // painted, not only a stored flag.
        assertEquals(color(R.color.read_setting_bg6), background(page));
        reader.findViewById(R.id.read_tv_night_mode).performClick();
        assertTrue(SpUtils.isNightMode());
        assertEquals("日间", text(reader, R.id.read_tv_night_mode));
        assertEquals(color(R.color.read_setting_bg), background(page));
        reader.findViewById(R.id.read_tv_night_mode).performClick();
        assertFalse(SpUtils.isNightMode());
        assertEquals("夜间", text(reader, R.id.read_tv_night_mode));
        assertEquals(color(R.color.read_setting_bg6), background(page));
    }

    @Test
    public void textSizeChangesThePageCount() {
        BookReadActivity reader = read(book(4000, 3));
        // Page count of the chapter at the default size 26.
        int pages = progress(4000).totalSize;
        ReadSettingDialog settings = settings(reader);
        TextView size = settings.findViewById(R.id.read_setting_tv_line);
        assertEquals("26", size.getText().toString());
        // 14 presses from 26 reach 40, so each press adds 1.
        for (int i = 0; i < 14; i++) settings.findViewById(R.id.read_setting_tv_line_plus).performClick();
        assertEquals("40", size.getText().toString());
        assertEquals(40, ReadSettings.getInstance().getTextSize());
        assertTrue(progress(4000).totalSize > pages);
        // 40 presses down from 40 stop at 10, not 0: the extra presses run into a lower bound of
        // 10.
        for (int i = 0; i < 40; i++) settings.findViewById(R.id.read_setting_tv_line_minus).performClick();
        assertEquals("10", size.getText().toString());
        assertTrue(progress(4000).totalSize < pages);
    }

    @Test
    public void fontIsDownloadedThenUsed() {
        BookReadActivity reader = read(book(3983, 3));
        RecyclerView strip = settings(reader).findViewById(R.id.font_rv);
        // The last item of the font strip opens the font picker dialog.
        row(strip, strip.getAdapter().getItemCount() - 1).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView fonts = picker.findViewById(R.id.font_recy);
        assertEquals("下载", text(row(fonts, 0), R.id.tv_font_status));
        DownloadReadFontService.onNetworkError(); // an earlier network error does not stop a later download
        row(fonts, 0).findViewById(R.id.font_down_bg).performClick();

        // The click only starts the service. Robolectric records the Intent without running the
        // service, so the test builds the service from that Intent and calls startCommand itself.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<DownloadReadFontService> service = Robolectric.buildService(DownloadReadFontService.class, start).create().startCommand(0, 1);
        // The download counts as finished once a FontRead row is stored.
        AppRunner.waitFor(() -> BaseApplication.getDaoSession().getFontReadDao().count() == 1);
        assertTrue(new File(ChapterFileUtils.getFontDir("方正楷体"), "方正楷体.ttf").length() > 0);
        assertEquals("使用", text(row(fonts, 0), R.id.tv_font_status));
        // The same button on a downloaded font now applies it.
        row(fonts, 0).findViewById(R.id.font_down_bg).performClick();
        assertEquals("方正楷体", ReadSettings.getInstance().getFontDefault());
        assertEquals("使用中", text(row(fonts, 0), R.id.tv_font_status));
        service.destroy();
    }

    @Test
    public void bookmarkIsAddedListedJumpedToAndDeleted() {
        BookReadActivity reader = read(book(4017, 3));
        View page = reader.findViewById(R.id.read_pv_page);
        // Turns to page 1 and then opens the menu, where the bookmark button is.
        tap(page, 0.9f);
        tap(page, 0.5f);
        reader.findViewById(R.id.img_bookmark).performClick();
        assertEquals(1, BaseApplication.getDaoSession().getBookMarkListInfoDao().count());
        tap(page, 0.9f);
        assertEquals(2, progress(4017).pos);

        // Tab 1 of the catalog is the page holding the bookmark list.
        CataLogActivity catalog = catalog(reader, 1);
        RecyclerView marks = catalog.findViewById(R.id.rv_bookmark);
        assertEquals(1, marks.getAdapter().getItemCount());
        // Tapping the mark closes the catalog, and the reader returns to page 1 asynchronously.
        row(marks, 0).performClick();
        assertTrue(catalog.isFinishing());
        AppRunner.waitFor(() -> progress(4017).pos == 1);

        // an older bookmark with no title or text takes the deleted one's row and shows none of it
        BaseApplication.getDaoSession().getBookMarkListInfoDao().insert(new BookMarkListInfo(null, 4017, 1, "", "", 0, 0, 1));
        catalog = catalog(reader, 1);
        marks = catalog.findViewById(R.id.rv_bookmark);
        // A long press opens a dialog whose delete item removes that row. Row 0 first holds the
        // mark added above, then the inserted one.
        row(marks, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delect_item).performClick();
        assertEquals("", text(row(marks, 0), R.id.tv_name));
        assertEquals("", text(row(marks, 0), R.id.tv_context));
        row(marks, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delect_item).performClick();
        assertEquals(0, BaseApplication.getDaoSession().getBookMarkListInfoDao().count());
        // With both marks deleted, the empty-list view is shown.
        assertEquals(View.VISIBLE, catalog.findViewById(R.id.layoutNodate).getVisibility());
    }

    @Test
    public void catalogMarksTheCurrentChapterAndOpensTheTappedOne() {
        BookReadActivity reader = read(book(32264, 3));
        // the sort tapped before the chapter list comes: the request waits until then
        TestScheduler network = new TestScheduler();
        // While the hook is set, the io scheduler requested during the catalog's setup is the test
        // scheduler. Its actions run only on triggerActions. Resetting after setup lets later
        // requests run normally.
        RxJavaHooks.setOnIOScheduler(io -> network);
        CataLogActivity catalog = catalog(reader, 0);
        RxJavaHooks.reset();
        ListView list = catalog.findViewById(R.id.rv_catalog);
        View sort = catalog.findViewById(R.id.view_title).findViewById(R.id.layout);
        // The sort is clicked while the chapter list request is still held.
        sort.performClick();
        network.triggerActions();
        AppRunner.waitFor(() -> list.getAdapter().getCount() == 3);
        // The first click reversed the order: row 0 is chapter 3, and the current chapter 1 is
        // marked at row 2.
        assertEquals(View.INVISIBLE, mark(list, 0));
        assertEquals(View.VISIBLE, mark(list, 2));
        String third = ((NovelChapterList) list.getAdapter().getItem(0)).chapterName;
        assertEquals("第三章 苏总", third);
        // The second click restores the order, putting chapter 1's mark at row 0.
        sort.performClick();
        assertEquals(View.VISIBLE, mark(list, 0));
        // The third click reverses again, so row 0, tapped below, is chapter 3.
        sort.performClick();
        AppRunner.waitOutClickGuard();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(catalog.isFinishing());
        AppRunner.waitFor(() -> progress(32264).chapter == 3);
        // The reader's title lacks the space that the catalog's chapter name has.
        assertEquals("第三章苏总", text(reader, R.id.chapter_title));
    }

    @Test
    public void leavingABookNotOnTheShelfAsksToAddIt() {
        BookReadActivity reader = read(book(5001, 3));
        // Back is consumed, and book 5001, not in the shelf dao, gets a dialog.
        assertTrue(reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Confirming adds the book to the shelf and closes the reader.
        ask.findViewById(R.id.tv_ok).performClick();
        assertTrue(reader.isFinishing());
        assertNotNull(shelf(5001));

        BookReadActivity again = read(book(5001, 3));
        // Now on the shelf, the book closes without a new dialog: the latest dialog is still the
        // first one.
        again.findViewById(R.id.img_back).performClick();
        assertTrue(again.isFinishing());
        assertSame(ask, ShadowDialog.getLatestDialog());
    }

    @Test
    public void localBookOpensFromItsFilesAndOneWithoutFilesLeavesTheShelf() {
        // The chapter 1 file of book -3 is written straight to the path the reader reads, with no
        // fetch.
        ChapterFileUtils.writeFile(ChapterFileUtils.getChapterPath(-3, 1), "　　河水向东流。\n　　船到了对岸。\n", false);
        read(book(-3, 1));
        assertEquals(1, progress(-3).chapter);
        assertTrue(progress(-3).curTxtPage.contains("河水向东流"));

        // Book -4 is put on the shelf with no chapter files, so the reader finishes itself.
        BaseApplication.getDaoSession().getBookInfoDao().insert(book(-4, 1));
        Activity gone = open(book(-4, 1));
        AppRunner.waitFor(gone::isFinishing);
        // The finished reader is destroyed before the shelf is checked.
        screens.get(screens.size() - 1).destroy();
        assertNull(shelf(-4));
    }

    private static BookInfo book(int id, int chapters) {
        BookInfo book = new BookInfo();
        book.bookId = id;
        book.title = "书" + id;
        // The chapter count the reader is told about, which may exceed what the server has, as in
        // the 5002 test.
        book.latestChapterSeq = chapters;
        return book;
    }

    private Activity open(BookInfo book) {
        // A plain host activity calls Navigator.openBook. Its started Intent then builds the
        // reader, so the reader receives the extras as the app sends them.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openBook(host, book);
        ActivityController<BookReadActivity> reader = Robolectric.buildActivity(BookReadActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        screens.add(reader);
        // Returns without waiting for a page, which the test of a book without files needs.
        return reader.get();
    }

    /** Opens the book and waits until a page of it is drawn. */
    private BookReadActivity read(BookInfo book) {
        BookReadActivity reader = (BookReadActivity) open(book);
        // A non-empty curTxtPage in the saved progress is taken as the sign that a page was drawn.
        AppRunner.waitFor(() -> !progress(book.bookId).curTxtPage.isEmpty());
        return reader;
    }

    private CataLogActivity catalog(BookReadActivity reader, int tab) {
        AppRunner.waitOutClickGuard();
        reader.findViewById(R.id.read_tv_category).performClick();
        // The category button's started Intent builds the catalog, as open does for the reader.
        ActivityController<CataLogActivity> catalog = Robolectric.buildActivity(CataLogActivity.class, shadowOf(reader).getNextStartedActivity()).setup();
        screens.add(catalog);
        ((ViewPager) catalog.get().findViewById(R.id.pager)).setCurrentItem(tab);
        // Idles so the pager's switch to the tab takes effect before the caller reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return catalog.get();
    }

    private static ReadSettingDialog settings(BookReadActivity reader) {
        reader.findViewById(R.id.read_tv_setting).performClick();
        // The settings button shows the dialog, so the latest dialog is the settings one.
        return (ReadSettingDialog) ShadowDialog.getLatestDialog();
    }

    private static ReadProgress progress(int bookId) {
        return ReadSettingManager.getInstance().getReadProgress(bookId);
    }

    private static BookInfo shelf(int bookId) {
        return BaseApplication.getDaoSession().getBookInfoDao().queryBuilder().where(BookInfoDao.Properties.bookId.eq(bookId)).unique();
    }

    private static void tap(View page, float x) {
        drag(page, x, x);
    }

    /** A touch that goes down at the first fraction of the page's width, moves through the others and is lifted at the last. */
    private static void drag(View page, float... xs) {
        // All events share one down time and are spaced 10 ms apart at the page's mid-height.
        long time = SystemClock.uptimeMillis();
        float y = page.getHeight() / 2f;
        page.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, xs[0] * page.getWidth(), y, 0));
        for (int i = 1; i < xs.length; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, xs[i] * page.getWidth(), y, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * xs.length, MotionEvent.ACTION_UP, xs[xs.length - 1] * page.getWidth(), y, 0));
        // Advances the main looper's clock by one second, so page animations and posted work
        // finish before the caller reads progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int background(View page) {
        // The view is drawn into an off-screen bitmap; this gives real pixels because the class
        // runs in NATIVE graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        return bitmap.getPixel(2, page.getHeight() / 2);
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    private static int mark(ListView list, int position) {
        // Builds a fresh row view for the position and returns the visibility of its read mark.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.img_isread).getVisibility();
    }

    private static View row(RecyclerView list, int position) {
        // Idles first so pending layout binds the holders. A row not laid out has no holder, and
        // this would then throw NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Used for dialog rows, toast views and the ad container as well as activity views.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
