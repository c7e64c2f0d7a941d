/*
 * Starts the app as the launcher does, through SplashActivity into MainActivity, and checks the
 * tab pager. It also checks the one-time insert of default books and that request logs never carry
 * the device id. The second test covers how the first-run gender choice reloads the home title and
 * genre tabs. Both tests use startFromLauncher, and the expected titles are read straight from the
 * server's /book/default endpoint.
 */
package com.telrato.lty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.swxs.lty.R;
import com.telrato.lty.activity.MainActivity;
import com.telrato.lty.activity.SplashActivity;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bookshelf.GenderTabFragment;
import com.telrato.lty.dialog.SelectGenderDialog;
import com.telrato.lty.prefs.SpUtils;
import com.telrato.lty.utils.BookJsonUtils;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Start and gender: from the launcher to the main screen, and the first run's gender choice. */
@RunWith(AppRunner.class)
public class MainTest {

    /**
     * Resolves the package's launch Intent and runs the splash screen, which must finish itself
     * and start MainActivity. MainActivity is then set up from the Intent the splash fired.
     */
    private MainActivity startFromLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void launcherOpensMainWithTabsAndTheDefaultShelf() {
        Context context = RuntimeEnvironment.getApplication();
        // A recognisable device id is planted so the log check at the end can search for it.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("865012345678901");
        MainActivity main = startFromLauncher();
        ViewPager pager = main.findViewById(R.id.pager);
        // The pager opens on page 1. The shelf tab is page 0 and the my tab is page 2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("书架", ((TextView) main.findViewById(R.id.tabview_shujia).findViewById(R.id.tv_tab)).getText());
        main.findViewById(R.id.tabview_shujia).performClick();
        assertEquals(0, pager.getCurrentItem());
        main.findViewById(R.id.tabview_my).performClick();
        assertEquals(2, pager.getCurrentItem());
        // One run inserts exactly the default books.
        assertEquals(BookJsonUtils.parseDefaultBooks().size(),
                BaseApplication.getDaoSession().getBookInfoDao().count());
        // a second start adds the default books no second time
        startFromLauncher();
        assertEquals(BookJsonUtils.parseDefaultBooks().size(),
                BaseApplication.getDaoSession().getBookInfoDao().count());
        // the requests made so far logged no device id (their header carries none)
        AppRunner.waitFor(() -> !ShadowLog.getLogsForTag("请求的地址").isEmpty());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("865012345678901")));
    }

    @Test
    public void choosingAGenderOnTheFirstRunReloadsTheHomePage() throws Exception {
        MainActivity main = startFromLauncher();
        // Keeps the showing SelectGenderDialog. A first run must show one, or the click below
        // fails.
        Dialog gender = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SelectGenderDialog && dialog.isShowing()) gender = dialog;
        }
        TextView hint = main.findViewById(R.id.tv_title);
        String girls = defaultTitle(0), boys = defaultTitle(1);
        // Before any choice, the home title is the server's gender-0 default.
        AppRunner.waitFor(() -> girls.equals(hint.getText().toString()));
        gender.findViewById(R.id.ll_boy).performClick();
        // 600 ms of looper time lets the choice's posted work run before the stored gender is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, SpUtils.getGenderSelect());
        assertTrue(SpUtils.isGenderOneOpen());
        AppRunner.waitFor(() -> boys.equals(hint.getText().toString()));
        // the genre tabs follow, now and at the next start: the boys' tab
        assertEquals(0, genreTab(main));
        assertEquals(0, genreTab(startFromLauncher()));
    }

    /**
     * Finds the GenderTabFragment and reads its inner pager's current page, or returns -1 when no
     * such fragment is attached.
     */
    private static int genreTab(MainActivity main) {
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GenderTabFragment) {
                return ((ViewPager) fragment.getView().findViewById(R.id.pager)).getCurrentItem();
            }
        }
        return -1;
    }

    /**
     * Reads data.title from the server's default-book response for that gender, so the title is
     * not hard-coded.
     */
    private static String defaultTitle(int gender) throws Exception {
        try (InputStreamReader in = new InputStreamReader(
                new URL(AppRunner.SERVER + "/book/default?gender=" + gender).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("title").getAsString();
        }
    }
}
