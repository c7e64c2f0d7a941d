/*
 * Static helpers that start app screens from an Activity. Each one builds an explicit Intent, adds
 * any extras under the shared KEY_ constants, starts the activity and applies the same
 * right-slide-in/stay transition. KEY_BOOK_INFO carries different payload types depending on the
 * target: a BookInfo, a WebViewInfo, or a plain String such as a JSON book, type, title or sort
 * name. Each receiving screen must read that extra with the matching type. openBook records in
 * SpUtils whether reading was started from the book detail screen before it opens the reader.
 */
package com.telrato.lty.navigation;

import android.app.Activity;
import android.content.Intent;

import com.telrato.lty.activity.BendiDaoruActivity;
import com.telrato.lty.activity.BookDanActivity;
import com.telrato.lty.activity.BookDanDetailActivity;
import com.telrato.lty.activity.BookDetailActivity;
import com.telrato.lty.activity.BookDownActivity;
import com.telrato.lty.activity.ChaperCatalogAcivity;
import com.telrato.lty.activity.CommenFreshActivity;
import com.telrato.lty.activity.CommenWebViewActivity;
import com.telrato.lty.activity.KeFuActivity;
import com.telrato.lty.activity.LatelyTimeActivity;
import com.telrato.lty.activity.MainActivity;
import com.telrato.lty.activity.PaihangActivity;
import com.telrato.lty.activity.SearchActivity;
import com.telrato.lty.activity.SettingActivity;
import com.telrato.lty.activity.TypeDetailsActivity;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.WebViewInfo;
import com.telrato.lty.bookread.BookReadActivity;
import com.telrato.lty.bookread.CataLogActivity;
import com.telrato.lty.prefs.SpUtils;
import com.telrato.lty.utils.ToastUtils;
import com.swxs.lty.R;

/**
 * Navigation界面导航类
 */
public class Navigator {

    /**
     * Used only by openBookListDetail, where it carries an int book-menu id.
     */
    public final static String KEY_BOOK_ID = "bookId";
    public final static String KEY_BOOK_INFO = "bookInfo";
    public final static String KEY_GENDER = "gender";
    /**
     * Read by the reader screen together with KEY_BOOK_INFO. openBook passes -1 here.
     */
    public final static String KEY_CURRENT_CHAPTER = "current_chapter";
    /**
     * Used only by openTypeDetails.
     */
    public final static String KEY_COMMON_STRING = "string_commen";

    public static void openMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition must follow startActivity directly to apply to this
        // transition, and every helper keeps that order.
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
    }

    public static void openLatelyTime(Activity context) {
        Intent intent = new Intent(context, LatelyTimeActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
    }

    public static void openWebView(Activity context, WebViewInfo webViewInfo) {
        Intent intent = new Intent(context, CommenWebViewActivity.class);
        // The web page description travels under KEY_BOOK_INFO, not a key of its own.
        intent.putExtra(KEY_BOOK_INFO, webViewInfo);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
    }

    public static void openBook(Activity activity, BookInfo bookInfo) {
        // The flag is true only when the calling activity is the book detail screen. Any other
        // caller stores false.
        if (activity instanceof BookDetailActivity) {
            SpUtils.setBookReadSource(true);
        } else {
            SpUtils.setBookReadSource(false);
        }
        // Example: when the call comes from BookDetailActivity, the source flag is set to true and
        // the reader is opened with chapter -1 instead of a specific chapter.
        openBookAtChapter(activity, bookInfo, -1);
    }

    public static void openBookAtChapter(Activity activity, BookInfo bookInfo, int chapterNum) {
        // A null book shows a toast and starts nothing. When called through openBook, the source
        // flag has already been written by then.
        if (bookInfo == null) {
            ToastUtils.showCustomToast("所看书籍不存在");
            return;
        }
        Intent intent = new Intent(activity, BookReadActivity.class);
        intent.putExtra(KEY_BOOK_INFO, bookInfo);
        intent.putExtra(KEY_CURRENT_CHAPTER, chapterNum);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
    }

    public static void openSettings(Activity context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
    }

    public static void openKeFu(Activity context) {
        Intent intent = new Intent(context, KeFuActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
    }

    public static void openCatalog(Activity context, BookInfo bookInfo) {
        // A null book is ignored silently here, with no toast.
        if (bookInfo != null) {
            Intent intent = new Intent(context, CataLogActivity.class);
            intent.putExtra(KEY_BOOK_INFO, bookInfo);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
        }
    }

    public static void openBookDownload(Activity context) {
        Intent intent = new Intent(context, BookDownActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
    }

    public static void openLocalImport(Activity context) {
        Intent intent = new Intent(context, BendiDaoruActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
    }

    public static void openSearch(Activity context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
    }

    public static void openTypeDetails(Activity context, String type) {
        Intent intent = new Intent(context, TypeDetailsActivity.class);
        // The type string is the only helper payload that uses KEY_COMMON_STRING.
        intent.putExtra(KEY_COMMON_STRING, type);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
    }

    public static void openBookDetail(Activity context, String bookJson) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        // The book is sent as its JSON String under KEY_BOOK_INFO, not under KEY_BOOK_ID.
        intent.putExtra(KEY_BOOK_INFO, bookJson);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
    }

    public static void openChapterCatalog(Activity mActivity, BookInfo bookInfo) {
        // This opens a different catalog screen from openCatalog, and the bookInfo is put into the
        // intent without a null check.
        Intent intent = new Intent(mActivity, ChaperCatalogAcivity.class);
        intent.putExtra(KEY_BOOK_INFO, bookInfo);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
    }

    public static void openFresh(Activity mActivity, String type) {
        Intent intent = new Intent(mActivity, CommenFreshActivity.class);
        // A String type is sent under KEY_BOOK_INFO, so the receiving screen reads it as a String.
        intent.putExtra(KEY_BOOK_INFO, type);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
    }

    public static void openRanking(Activity mActivity, String sortName) {
        Intent intent = new Intent(mActivity, PaihangActivity.class);
        // The ranking sort name is sent as a String under KEY_BOOK_INFO.
        intent.putExtra(KEY_BOOK_INFO, sortName);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
    }

    public static void openBookList(Activity mActivity, String title) {
        Intent intent = new Intent(mActivity, BookDanActivity.class);
        // The list title is sent as a String under KEY_BOOK_INFO.
        intent.putExtra(KEY_BOOK_INFO, title);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
    }

    public static void openBookListDetail(Activity mActivity, String title, int bookMenuId) {
        Intent intent = new Intent(mActivity, BookDanDetailActivity.class);
        // Two extras go to this screen: the title as a String under KEY_BOOK_INFO and the menu id
        // as an int under KEY_BOOK_ID.
        intent.putExtra(KEY_BOOK_INFO, title);
        intent.putExtra(KEY_BOOK_ID, bookMenuId);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
    }
}
