/*
 * Drives whole-book download, the app upgrade, local TXT import, banner taps and web-page APK
 * links through Robolectric. Each next screen is started from the Intent the previous one fired.
 * Services are built by hand from the Intent the app asked to start, and asynchronous results are
 * awaited with AppRunner.waitFor. Download requests are looked up in the shadow DownloadManager by
 * BaseApplication.downloadId. The helpers start an activity from any Intent's component and
 * register a downloads provider package. They also find a RecyclerView row by its text after
 * forcing a layout.
 */
package com.telrato.lty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.swxs.lty.R;
import com.telrato.lty.activity.BendiDaoruActivity;
import com.telrato.lty.activity.BookDetailActivity;
import com.telrato.lty.activity.BookDownActivity;
import com.telrato.lty.activity.CommenWebViewActivity;
import com.telrato.lty.activity.MainActivity;
import com.telrato.lty.activity.SettingActivity;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookDownInfo;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.WebViewInfo;
import com.telrato.lty.cache.ChapterCache;
import com.telrato.lty.cache.ReadSettingManager;
import com.telrato.lty.dialog.UpgradeDialog;
import com.telrato.lty.dialog.UpgradeProgressDialog;
import com.telrato.lty.greendao.gen.BookInfoDao;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.service.DownBookService;
import com.telrato.lty.service.UpgradeService;
import com.telrato.lty.utils.BookJsonUtils;
import com.telrato.lty.utils.ChapterFileUtils;
import com.zhouwei.mzbanner.MZBannerView;

import bookserver.BookServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** Whole-book downloads, the update check, local import, web pages and APK links. */
@RunWith(AppRunner.class)
public class DownloadsTest {
    /**
     * The Robolectric application shared by these tests; shadowOf(app) records the services and
     * activities it was asked to start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void wholeBookDownloadedThenSelectedAndDeletedInDownloadsScreen() {
        // The book goes in as JSON under KEY_BOOK_INFO. book() gives it latestChapterSeq 3, and
        // chapter 3 is the file checked once the download is done.
        BookDetailActivity detail = start(new Intent(app, BookDetailActivity.class)
                .putExtra(Navigator.KEY_BOOK_INFO, BookJsonUtils.bookInfoToJson(book(4017, "万古大帝"))));
        TextView down = detail.findViewById(R.id.tv_down);
        AppRunner.waitOutClickGuard();
        down.performClick();
        // The tap only asks for DownBookService; the service is built here from that same Intent
        // and run by hand.
        Intent request = shadowOf(app).getNextStartedService();
        ServiceController<DownBookService> service = Robolectric.buildService(DownBookService.class, request).create();
        service.get().cancelDownload(); // a cancel before does not stop the book asked for next
        service.startCommand(0, 1);
        // a refused second tap on the same book must not refuse the next book
        service.withIntent(request).startCommand(0, 2);
        // This is a different book, passed under the extra key "bookInfo". Both books must end up
        // as BookDownInfo rows, so the count awaited below is 2.
        service.withIntent(new Intent(app, DownBookService.class).putExtra("bookInfo", book(3996, "极品神豪系统"))).startCommand(0, 3);

        // The detail screen's download label is polled until it shows the done text.
        AppRunner.waitFor(() -> "已下载".contentEquals(down.getText()));
        // A non-empty file for chapter 3, the book's latest chapter per book(), shows the whole
        // book was written.
        assertTrue(ChapterFileUtils.readFile(ChapterCache.getInstance().getChapterFile(4017, 3)).length() > 0);
        AppRunner.waitFor(() -> BaseApplication.getDaoSession().getBookDownInfoDao().count() == 2);
        service.destroy();

        SettingActivity settings = start(new Intent(app, SettingActivity.class));
        AppRunner.waitOutClickGuard();
        settings.findViewById(R.id.re_down).performClick();
        // The settings downloads entry fires the Intent for BookDownActivity, which is started
        // from it.
        BookDownActivity downloads = start(shadowOf(settings).getNextStartedActivity());
        RecyclerView list = downloads.findViewById(R.id.rv_shujia);
        assertNotNull(row(list, "万古大帝"));
        // The first tap puts the list into selecting mode and brings up the bar. The bar's own
        // tv_delect is looked up inside fl_pop_sub, because the screen's button has the same id.
        downloads.findViewById(R.id.tv_delect).performClick();
        row(list, "极品神豪系统").performClick();
        ViewGroup bar = downloads.findViewById(R.id.fl_pop_sub);
        bar.findViewById(R.id.tv_delect).performClick();

        // Only 3996 was selected, so one row, 4017, remains and the list no longer shows the other
        // title.
        List<BookDownInfo> left = BaseApplication.getDaoSession().getBookDownInfoDao().loadAll();
        assertEquals(1, left.size());
        assertEquals(4017, left.get(0).getBookId());
        assertNotNull(row(list, "万古大帝"));
        assertEquals(null, row(list, "极品神豪系统"));
    }

    @Test
    public void updateCheckFromSettingsDownloadsInstallsAndCounts() {
        SettingActivity settings = start(new Intent(app, SettingActivity.class));
        // The dialog title is built from the version the server reports, and the dialog can be
        // dismissed.
        settings.findViewById(R.id.sv_upgrade).performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals("新版本 1.1", ((TextView) upgrade.findViewById(R.id.tv_upgrade_title)).getText().toString());
        assertTrue(shadowOf(upgrade).isCancelable());
        upgrade.findViewById(R.id.tv_upgrade_ok).performClick();

        // Confirming replaces the upgrade dialog with a progress dialog and asks for
        // UpgradeService.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof UpgradeProgressDialog && progress.isShowing());
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), request.getComponent().getClassName());
        // This is the server's hit count for /app/incr before the service runs. The run must add
        // exactly one.
        int counted = BookServer.count("/app/incr");
        Robolectric.buildService(UpgradeService.class, request).create().startCommand(0, 1);
        // The progress dialog closing and the count rising are awaited together, because both
        // happen only after the service's download completes.
        AppRunner.waitFor(() -> !progress.isShowing() && BookServer.count("/app/incr") == counted + 1);

        // The install Intent carries a content Uri from the app's FileProvider authority and the
        // APK MIME type. The file itself is upgrade.apk in the external files dir.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.telrato.lty.fileprovider", install.getData().getAuthority());
        assertTrue(new File(app.getExternalFilesDir(null), "upgrade.apk").length() > 0);
    }

    @Test
    public void localTxtImportedToShelfAndRead() throws Exception {
        // The file sits in a folder, so the import screen has to be entered one level down.
        File dir = new File(Environment.getExternalStorageDirectory(), "小说");
        dir.mkdirs();
        File txt = new File(dir, "山路.txt");
        try (FileOutputStream out = new FileOutputStream(txt)) {
            // The text is written in GBK, so the chapter name asserted below only matches if the
            // import decodes that charset.
            out.write("第一章 上山\n天色渐晚，山路难行。\n第二章 下山\n山下灯火通明。\n".getBytes("GBK"));
        }
        BendiDaoruActivity screen = start(new Intent(app, BendiDaoruActivity.class));
        RecyclerView files = screen.findViewById(R.id.rv_local);
        row(files, "小说").performClick();
        // Entering the folder shows its path below external storage in tv_mulu.
        assertEquals(File.separator + "小说", ((TextView) screen.findViewById(R.id.tv_mulu)).getText().toString());
        row(files, "山路.txt").performClick();
        BookInfoDao dao = BaseApplication.getDaoSession().getBookInfoDao();
        AppRunner.waitFor(() -> dao.queryBuilder().where(BookInfoDao.Properties.wenjianlujing.eq(txt.getAbsolutePath())).count() == 1);
        BookInfo book = dao.queryBuilder().where(BookInfoDao.Properties.wenjianlujing.eq(txt.getAbsolutePath())).unique();
        // The imported book carries a negative bookId, and latestChapterSeq counts the two chapter
        // headings found.
        assertTrue(book.bookId < 0);
        assertEquals(2, book.latestChapterSeq);
        assertEquals("第二章 下山", BookJsonUtils.loadChapterList(book).get(1).chapterName);
        // The boys' shelf (gender 1) lists the imported book.
        assertTrue(BookJsonUtils.loadBooksForGender(1).contains(book));
        // The first back goes up from the folder and leaves the screen open. The second closes it.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // The reader's saved page text holding a phrase from chapter one shows it decoded the
        // imported file.
        Navigator.openBook(screen, book);
        start(shadowOf(screen).getNextStartedActivity());
        AppRunner.waitFor(() -> ReadSettingManager.getInstance().getReadProgress(book.bookId).curTxtPage.contains("天色渐晚"));
    }

    @Test
    public void promotedApkAndBannersReachWebPageAndDownloadManager() {
        // Without this package the app enqueues nothing, as the last test shows.
        installDownloadsProvider();
        MainActivity main = start(new Intent(app, MainActivity.class));
        // Starting MainActivity alone enqueues one promoted APK download, with a visible
        // notification.
        AppRunner.waitFor(() -> requests().getRequestCount() == 1);
        DownloadManager.Request promoted = requests().getRequest(BaseApplication.downloadId);
        assertEquals("悦读伴侣", shadowOf(promoted).getTitle().toString());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE, shadowOf(promoted).getNotificationVisibility());

        AppRunner.waitOutClickGuard();
        main.findViewById(R.id.tabview_shucheng).performClick();
        // The banner view appears only after the store tab's content arrives, so the looper is
        // advanced in 20 ms steps until it exists.
        AppRunner.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return main.findViewById(R.id.mzbanner) != null;
        });
        MZBannerView<?> banners = main.findViewById(R.id.mzbanner);
        // The ViewPager holding the pages is MZBannerView's first child. Four pages are expected.
        ViewPager pager = (ViewPager) banners.getChildAt(0);
        AppRunner.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        AppRunner.waitOutClickGuard();
        ((View) pager.getAdapter().instantiateItem(pager, 2)).performClick();
        // Banner 2 opens CommenWebViewActivity, which loads /page/welcome.html.
        CommenWebViewActivity web = start(shadowOf(main).getNextStartedActivity());
        assertEquals("/page/welcome.html", Uri.parse(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl()).getPath());

        AppRunner.waitOutClickGuard();
        ((View) pager.getAdapter().instantiateItem(pager, 3)).performClick();
        // Banner 3 points at an APK, so it goes to DownloadManager instead, this time with the
        // notify-on-complete visibility.
        DownloadManager.Request banner = requests().getRequest(BaseApplication.downloadId);
        assertEquals("/files/partner.apk", shadowOf(banner).getUri().getPath());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, shadowOf(banner).getNotificationVisibility());
    }

    @Test
    public void webPageApkLinkHandedToDownloadManagerUnlessItIsDisabled() throws Exception {
        String page;
        // Fetches the page directly. Using \A as the delimiter makes Scanner return the whole
        // stream as one token.
        try (InputStream in = new URL(System.getProperty("lty.server") + "/page/welcome.html").openStream()) {
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // Takes the first href from the page. From the checks below, field 0 of the
        // semicolon-split link is the download URL and field 3 a URL-encoded description.
        String link = page.replaceFirst("(?s).*href=\"([^\"]+)\".*", "$1");
        WebViewInfo info = new WebViewInfo();
        info.name = "新书季";
        info.setUrl(System.getProperty("lty.server") + "/page/welcome.html");
        CommenWebViewActivity web = start(new Intent(app, CommenWebViewActivity.class).putExtra(Navigator.KEY_BOOK_INFO, info));
        WebView webView = web.findViewById(R.id.webview);
        // an ordinary link is left to the WebView to open
        assertFalse(webView.getWebViewClient().shouldOverrideUrlLoading(webView, info.getUrl()));

        // With no downloads provider installed, the APK link enqueues nothing and a toast is shown
        // instead.
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, link);
        assertEquals(0, requests().getRequestCount());
        assertEquals("请开启下载管理器", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv)).getText().toString());

        // Once the provider exists, the same link reaches DownloadManager.
        installDownloadsProvider();
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, link);
        DownloadManager.Request request = requests().getRequest(BaseApplication.downloadId);
        assertEquals(link.split(";")[0], shadowOf(request).getUri().toString());
        assertEquals(URLDecoder.decode(link.split(";")[3], "UTF-8"), shadowOf(request).getDescription().toString());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, shadowOf(request).getNotificationVisibility());
    }

    /**
     * A minimal book with only id, title and latestChapterSeq 3.
     */
    private static BookInfo book(int id, String title) {
        BookInfo book = new BookInfo();
        book.bookId = id;
        book.title = title;
        book.latestChapterSeq = 3;
        return book;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) {
        // The class is loaded by the name in the Intent's component, so any Intent the app fires
        // can be started as is. setup() takes the activity through create, start and resume.
        try {
            return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test, so the helper needs no checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Registers a package named com.android.providers.downloads. The APK tests show the app
     * enqueues nothing until it is present.
     */
    private void installDownloadsProvider() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.providers.downloads";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The shadow of the system DownloadManager, which records each enqueued Request by id.
     */
    private ShadowDownloadManager requests() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The list's row that shows the text, after a layout pass; null when none does. */
    private static View row(RecyclerView list, String text) {
        AppRunner.waitFor(() -> true);
        // Rows exist only after measure and layout. A fixed exact 720x1280 size lays the list out
        // without a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // Searches each child's subtree for matching text, and the first child that has it is
            // the row returned.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }
}
