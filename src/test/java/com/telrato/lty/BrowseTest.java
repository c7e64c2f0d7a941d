/*
 * Drives the shelf, home, genre and search tabs of MainActivity against the book server set for
 * the tests. Each test reaches its tab through open, which builds MainActivity once per test and
 * taps the tab. The helpers then click, scroll rows into view and idle the main looper. Expected
 * titles and counts come from books.json, read here, so they follow that file.
 */
package com.telrato.lty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.swxs.lty.R;
import com.telrato.lty.activity.MainActivity;
import com.telrato.lty.activity.SearchActivity;
import com.telrato.lty.activity.TypeDetailsActivity;
import com.telrato.lty.adapter.SearchBookListAdapter;
import com.telrato.lty.adapter.HomeAdapter;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.LatelyTime;
import com.telrato.lty.bookread.BookReadActivity;
import com.telrato.lty.bookshelf.BookshelfFragment;
import com.telrato.lty.bookshelf.GenderTabFragment;
import com.telrato.lty.bookshelf.HomeFragment;
import com.telrato.lty.fragment.BoyGenreFragment;
import com.telrato.lty.fragment.SearchFragment;
import com.telrato.lty.greendao.gen.LatelyTimeDao;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.prefs.SpUtils;

import java.io.FileReader;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The shelf, home, genres and search: each from MainActivity against the stand-in server. */
@RunWith(AppRunner.class)
public class BrowseTest {
    /**
     * Starts null for each test, since JUnit makes a new instance per test. It is built by open or
     * directly by a test that needs it before any tab is tapped.
     */
    private MainActivity main;

    @Before
    public void start() {
        SpUtils.setGenderOneOpen(true); // not the first run: no gender dialog, the shelf tab first
    }

    private <T extends Fragment> T open(int tab, Class<T> type) {
        // After the tap, finds the fragment by type among the activity's fragments; if the tab
        // added none, the test fails with the class as the message.
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(tab));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type);
    }

    private static void click(View view) {
        // Lets the double-tap guard's interval pass first, since ClickUtils would refuse a second
        // quick click. Idling afterwards runs whatever the click posted.
        AppRunner.waitOutClickGuard();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the adapter position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling first makes the list lay out the row, so findViewHolderForAdapterPosition has
        // a holder to return.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Visits every position in adapter order and reads text only from rows whose view type
     * matches, so the titles come back in list order.
     */
    private static List<String> titles(RecyclerView list, int viewType, int id) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == viewType) titles.add(text(row(list, i), id));
        }
        return titles;
    }

    @Test
    public void shelfOpensABookAndDeletesTheSelected() {
        BookshelfFragment shelf = open(R.id.tabview_shujia, BookshelfFragment.class);
        RecyclerView list = shelf.getView().findViewById(R.id.rv_shujia);
        assertEquals(1 + 7, list.getAdapter().getItemCount()); // the ad header and the 7 default books of gender 0
        String first = text(row(list, 1), R.id.tv_title);

        click(row(list, 1));
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(BookReadActivity.class.getName(), reader.getComponent().getClassName());
        // The reader gets the whole BookInfo as a serializable extra; its title must be the one
        // the first shelf row showed.
        assertEquals(first, ((BookInfo) reader.getSerializableExtra(Navigator.KEY_BOOK_INFO)).title);

        row(list, 1).performLongClick(); // edit mode with that book selected; the header leaves
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.layoutSelect)); // 全选
        String kept = text(row(list, 6), R.id.tv_title);
        // With all seven selected and the header gone, position 6 is the last book. Tapping it
        // unselects it, so the delete keeps exactly that book.
        click(row(list, 6)); // unselect one
        click(main.findViewById(R.id.tv_delect));

        // The header is back beside the one book that was kept.
        assertEquals(1 + 1, list.getAdapter().getItemCount());
        assertEquals(kept, text(row(list, 1), R.id.tv_title));
        assertEquals(1 + 7, BaseApplication.getDaoSession().getBookInfoDao().count()); // the one kept and the other gender's 7

        // with one book left, 整理 in the "+" popup enters edit mode
        click(main.findViewById(R.id.img_jiahao));
        // The "+" button shows a PopupWindow, taken as the latest one the application shows.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.layout_bookzhengli));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_cencal).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount()); // the header leaves
    }

    @Test
    public void homeFillsItsSectionsAndSwapsTheEditorsBooks() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Saves the active network and clears it before the home tab opens, so the first load
        // meets no network and shows the retry layout. Putting it back lets the retry tap succeed.
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeFragment home = open(R.id.tabview_shucheng, HomeFragment.class);
        View retry = home.getView().findViewById(R.id.layout_nonetwork);
        assertEquals(View.VISIBLE, retry.getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(retry);
        // The progress bar must show right after the retry tap, before the background reply
        // arrives.
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.progressBar).getVisibility());
        RecyclerView list = home.getView().findViewById(R.id.rv_sc);
        // Waits until at least one friend-book row is listed, taken as the sign that the home data
        // has arrived.
        AppRunner.waitFor(() -> titles(list, HomeAdapter.TYPE_FRIEND_BOOK, R.id.book_title).size() > 0);

        // The header's tv_title shows the hint book: the most-read gender-0 title in books.json.
        assertEquals(topTitle(0), text(home.getView(), R.id.tv_title)); // the hint book
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.GONE, home.getView().findViewById(R.id.progressBar).getVisibility());
        assertEquals(1, titles(list, HomeAdapter.TYPE_FEATURED_BOOK, R.id.book_title).size());
        assertTrue(titles(list, HomeAdapter.TYPE_GRID_BOOK, R.id.tv_book_title).size() > 0);
        assertTrue(titles(list, HomeAdapter.TYPE_RANK_BOOK, R.id.tv_book_title).size() > 0);
        List<String> editors = titles(list, HomeAdapter.TYPE_EDITOR_BOOK, R.id.book_title);
        // The three editor picks are kept so the list after 换一换 can be compared with them.
        assertEquals(3, editors.size());

        // Walks down from the top to the editor section's header and taps it.
        for (int i = 0; ; i++) {
            if (list.getAdapter().getItemViewType(i) == HomeAdapter.TYPE_EDITOR_HEADER) {
                assertEquals("换一换", text(row(list, i), R.id.tv_huanyihuan));
                click(row(list, i));
                break;
            }
        }
        // Waits for a set of titles different from the saved three; titles reads them afresh on
        // each pass.
        AppRunner.waitFor(() -> !titles(list, HomeAdapter.TYPE_EDITOR_BOOK, R.id.book_title).equals(editors));
        assertEquals(3, titles(list, HomeAdapter.TYPE_EDITOR_BOOK, R.id.book_title).size());

        // 继续阅读 opens the book read last
        LatelyTimeDao history = BaseApplication.getDaoSession().getLatelyTimeDao();
        // Book 3996 has the later time, 2000 against 1000, so 继续阅读 must open 3996 and not 4007,
        // which was inserted first.
        history.insert(new LatelyTime(null, 4007, 1000L, book(4007)));
        history.insert(new LatelyTime(null, 3996, 2000L, book(3996)));
        click(home.getView().findViewById(R.id.ll_jilu));
        assertEquals(3996, ((BookInfo) shadowOf(main).getNextStartedActivity().getSerializableExtra(Navigator.KEY_BOOK_INFO)).bookId);
    }

    @Test
    public void aBoysGenreTileOpensItsTypeDetails() {
        // Set before the tab opens, so the genre fragment reads it when it builds its pager.
        SpUtils.setGenderSelect(1);
        GenderTabFragment genres = open(R.id.tabview_my, GenderTabFragment.class);
        assertEquals(0, ((ViewPager) genres.getView().findViewById(R.id.pager)).getCurrentItem()); // 男生 for gender 1

        BoyGenreFragment boys = (BoyGenreFragment) genres.getChildFragmentManager().getFragments().get(0);
        click(boys.getView().findViewById(R.id.layout_xiuzhen));
        Intent type = shadowOf(main).getNextStartedActivity();
        assertEquals(TypeDetailsActivity.class.getName(), type.getComponent().getClassName());
        assertEquals("玄幻修真", type.getStringExtra(Navigator.KEY_COMMON_STRING));
    }

    @Test
    public void searchKeepsHistoryAndPagesHighlightedResults() {
        open(R.id.tabview_shujia, BookshelfFragment.class);
        click(main.findViewById(R.id.img_search));
        // Builds SearchActivity from the Intent the search icon started, and keeps the controller
        // so the screen can be torn down at the end.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity())
                .setup();
        SearchActivity search = screen.get();
        EditText input = search.findViewById(R.id.et_search_content);
        // The hint is the top gender-0 title with one leading space; it comes from a request, so
        // the test waits for it.
        String hint = " " + topTitle(0);
        AppRunner.waitFor(() -> input.getHint().toString().equals(hint));

        SearchFragment results = (SearchFragment) search.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = results.getView().findViewById(R.id.rv_sc);
        View noResult = results.getView().findViewById(R.id.relayout);
        // Searches first for a keyword that matches nothing: the no-result layout must show, and
        // the keyword still goes into the history.
        input.setText("没有这本书");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.waitFor(() -> noResult.getVisibility() == View.VISIBLE);

        String keyword = "风";
        // The expected number of matching books, counted from books.json before the search runs.
        long all = matches(keyword); // more than a page
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(View.GONE, noResult.getVisibility());
        // A single footer row follows the results, so a first page of 20 books shows as 21 items.
        int firstPage = list.getAdapter().getItemCount() - 1; // less the footer
        assertEquals(20, firstPage);
        View first = row(list, 0);
        // Joins the title and author into one Spanned, so every highlight span in the row is
        // checked and each must cover exactly the keyword.
        Spanned shown = (Spanned) TextUtils.concat(((TextView) first.findViewById(R.id.book_title)).getText(),
                ((TextView) first.findViewById(R.id.book_author)).getText());
        ForegroundColorSpan[] marks = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        assertTrue(marks.length > 0);
        for (ForegroundColorSpan mark : marks) {
            assertEquals(keyword, shown.subSequence(shown.getSpanStart(mark), shown.getSpanEnd(mark)).toString());
        }

        // a next page that fails is asked for again at the next scroll to the end
        String server = System.getProperty("lty.server");
        System.setProperty("lty.server", "http://127.0.0.1:1"); // nothing answers there
        try {
            // Scrolling to the footer at position firstPage (20) asks for the next page while the
            // server setting points to a port with no server; idling two seconds lets the smooth
            // scroll finish.
            list.smoothScrollToPosition(firstPage);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            AppRunner.waitFor(() -> ((SearchBookListAdapter) list.getAdapter()).getFooterState() == 0);
        } finally {
            // Restored in finally, so later requests and later tests reach the test server again.
            System.setProperty("lty.server", server);
        }
        // Goes back to the top first, so the next smooth scroll reaches the end again and starts a
        // new load.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(firstPage); // to the footer: the next page loads
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Finished when every matching book is listed: the item count less the footer equals the
        // count from books.json.
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() - 1 == all);

        assertEquals(Arrays.asList(keyword, "没有这本书"), SpUtils.getSearchHistory());
        click(search.findViewById(R.id.iv_clear_input)); // back to the hot books and the history
        RecyclerView history = search.findViewById(R.id.rv_history);
        // One header row, plus the two saved searches with the newest first.
        assertEquals(1 + 2, history.getAdapter().getItemCount());
        click(row(history, 0).findViewById(R.id.iv_search_item_title)); // clear all
        assertEquals(0, SpUtils.getSearchHistory().size());
        assertEquals(1, history.getAdapter().getItemCount());

        click(search.findViewById(R.id.tv_cancel)); // 取消 leaves the search screen
        assertTrue(search.isFinishing());
        // Takes the finished screen through pause, stop and destroy so it does not outlive the
        // test.
        screen.pause().stop().destroy();
    }

    private static BookInfo book(int id) {
        // Only bookId is set, which is enough for the history entries that 继续阅读 picks from.
        BookInfo book = new BookInfo();
        book.bookId = id;
        return book;
    }

    /** The stand-in server's books. */
    private static Stream<JsonObject> books() {
        // Parses books.json from the working directory on every call, so changes to that file
        // change what the tests expect; a file that cannot be read fails the test.
        try (FileReader in = new FileReader("stubs/bookserver/books.json")) {
            JsonArray books = JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("books");
            return StreamSupport.stream(books.spliterator(), false).map(JsonElement::getAsJsonObject).collect(Collectors.toList()).stream();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The server's hint book: the most read of the gender. */
    private static String topTitle(int gender) {
        // Picks the book of that gender with the highest readNum: between readNum 120 and 900, the
        // 900 book wins whatever its place in the file.
        return books().filter(b -> b.get("gender").getAsInt() == gender)
                .max(Comparator.comparingLong(b -> b.get("readNum").getAsLong())).get().get("title").getAsString();
    }

    private static long matches(String keyword) {
        // Joins title and author with a newline, so a keyword counts only when it lies wholly
        // inside one of them.
        return books().filter(b -> (b.get("title").getAsString() + "\n" + b.get("author").getAsString()).contains(keyword)).count();
    }
}
