/*
 * Checks the ad area (fra_add) on the book detail screen. With an ad queued on TTAdManager, the
 * area shows that ad's title, description and action text. With no ad queued, the area is hidden
 * and empty, and the book's own title still shows. Both tests open the detail screen through
 * Navigator, for a book taken from the default list.
 */
package com.telrato.lty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.swxs.lty.R;
import com.telrato.lty.activity.BookDetailActivity;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.utils.BookJsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Ads: the book detail's feed ad, through FeedAdLoader and the Pangle stand-in. */
@RunWith(AppRunner.class)
public class AdsTest {

    @Test
    public void queuedAdShowsItsTitleInTheBookDetail() {
        TTAdManager.queueFeedAd(new TTFeedAd("限时免费读", "好书天天看", 3, 3, AppRunner.SERVER + "/img/ad.png"));
        BookDetailActivity detail = openDetail(4007);
        ViewGroup ad = detail.findViewById(R.id.fra_add);
        // The ad view is added after a background load, so the test idles until fra_add has a
        // child instead of checking at once.
        AppRunner.waitFor(() -> ad.getChildCount() > 0);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("限时免费读", ((TextView) ad.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("好书天天看", ((TextView) ad.findViewById(R.id.tv_des)).getText().toString());
        assertEquals("查看详情", ((TextView) ad.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void withNoAdTheAdAreaStaysEmptyAndTheDetailWorks() {
        BookDetailActivity detail = openDetail(4007);
        ViewGroup ad = detail.findViewById(R.id.fra_add);
        // Waiting for GONE, instead of checking at once, gives the ad request time to end with
        // nothing to show.
        AppRunner.waitFor(() -> ad.getVisibility() == View.GONE);
        assertEquals(0, ad.getChildCount());
        assertEquals("军武大帝", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Opens the detail of one of the default books with the Intent that Navigator builds. */
    private static BookDetailActivity openDetail(int bookId) {
        BookInfo book = null;
        // Keeps the last book with a matching id; if no book matches, book stays null.
        for (BookInfo b : BookJsonUtils.parseDefaultBooks()) if (b.bookId == bookId) book = b;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigator starts the activity on the host. The test takes that Intent back and builds
        // the detail screen from it, so the screen gets the same extras it gets in the app.
        Navigator.openBookDetail(host, BookJsonUtils.bookInfoToJson(book));
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
    }
}
