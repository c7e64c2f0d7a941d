/*
 * Chooses between a book's stored chapter list, the chapter file cache and NovelApi, and keeps the
 * greenDAO rows for each book's chapter list and update info in step with server replies.
 * loadChapterList and loadChapter each start at most one Rx request, register it through
 * addSubscription and report through the inherited view, so a view must be attached before either
 * runs. Chapter lists go to showChapterList, with null after request errors or unsuccessful
 * replies without data. Chapter text goes to showChapter after it is written to ChapterCache.
 */
package com.telrato.lty.bookread;

import android.content.Context;
import android.util.Log;

import com.telrato.lty.api.NovelApi;
import com.telrato.lty.base.ApiResponse;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.NovelChapterInfo;
import com.telrato.lty.bean.NovelChapterList;
import com.telrato.lty.bean.ReadBookUpdateInfo;
import com.telrato.lty.cache.ChapterCache;
import com.telrato.lty.greendao.gen.NovelChapterListDao;
import com.telrato.lty.greendao.gen.ReadBookUpdateInfoDao;
import com.telrato.lty.network.DefaultSubscriber;
import com.telrato.lty.utils.BookJsonUtils;
import com.telrato.lty.utils.DateUtils;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.Logger;
import com.telrato.lty.utils.LogUtils;
import com.telrato.lty.utils.NetworkUtils;
import com.telrato.lty.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a book's chapter list and chapter text from local storage or NovelApi, and reports the
 * results to ReadBookContract.View.
 */
public class ChapterPresenter extends BasePresenter<ReadBookContract.View> implements ReadBookContract.Presenter<ReadBookContract.View> {

    private NovelChapterListDao chapterListDao;
    private ReadBookUpdateInfoDao readBookUpdateDao;
    /**
     * Used only to ask NetworkUtils whether a connection is available before fetching chapter
     * text.
     */
    private Context context;
    /**
     * Holds the last cache lookup of the default list path; every successful non-empty response
     * there overwrites it.
     */
    private NovelChapterList cachedChapterList;
    /**
     * Written only by the mode 1 path, holding that book's update-info row before it is replaced.
     */
    private ReadBookUpdateInfo readBookUpdateInfo;
    /**
     * Both DAOs are taken once from the application's DAO session, so that session must exist
     * before a presenter is built.
     */
    public ChapterPresenter(Context context) {
        this.context = context;
        chapterListDao = BaseApplication.getDaoSession().getNovelChapterListDao();
        readBookUpdateDao = BaseApplication.getDaoSession().getReadBookUpdateInfoDao();
    }

    /**
     * 获取章节列表
     */
    @Override
    public void loadChapterList(final BookInfo bookInfo, int mode) {
        // mode picks the source. 0 uses the local list and falls through to the network when that
        // list is null or empty. 1 always fetches and refreshes existing cache rows. Any other
        // value goes straight to the network load below.
        try {
            if (mode == 0) {
                List<NovelChapterList> localList = BookJsonUtils.loadChapterList(bookInfo);
                if (localList != null && localList.size() > 0) {
                    view.showChapterList(localList);
                    // Returning here skips the network entirely when a local list exists.
                    return;
                }
            } else if (mode == 1) {

                // The request is signed with DateUtils.createSign over the book id joined to a
                // fixed suffix, and addSubscription registers it with the base presenter.
                addSubscription(NovelApi.getInstance().getChapterList(bookInfo.bookId, DateUtils.createSign(bookInfo.bookId + "#YOUR_SIGN_SALT")).subscribe(new DefaultSubscriber<ApiResponse<List<NovelChapterList>>>() {
                    @Override
                    public void onResult(ApiResponse<List<NovelChapterList>> response) {
                        super.onResult(response);
                        // A failed response that still carries data reaches neither branch, so the
                        // view is not told anything.
                        if (response.isSuccess()) {

                            // The view is updated before the database writes below.
                            if (response.data.size() > 0) {
                                view.showChapterList(response.data);
                                List<NovelChapterList> chapterList = new ArrayList<NovelChapterList>();
                                // A separate copy of the response list is serialized to JSON for
                                // the cache row.
                                chapterList.addAll(response.data);
                                //更新当前的书籍信息,跟后台保持一致
                                readBookUpdateInfo = readBookUpdateDao.queryBuilder().where(ReadBookUpdateInfoDao.Properties.BookId.eq(bookInfo.bookId)).unique();
                                // Rows are refreshed only when they already exist: the old row is
                                // deleted and a new one inserted with a null id, the book's
                                // latestChapterSeq and the current time. A book with no row gets
                                // none on this path.
                                if (readBookUpdateInfo != null) {
                                    readBookUpdateDao.delete(readBookUpdateInfo);
                                    readBookUpdateDao.insertOrReplace(new ReadBookUpdateInfo(null, bookInfo.bookId, bookInfo.latestChapterSeq, System.currentTimeMillis()));
                                }
                                // Same delete-and-insert refresh for the cached chapter-list JSON,
                                // again only when a row is found.
                                NovelChapterList chapter = chapterListDao.queryBuilder().where(NovelChapterListDao.Properties.BookId.eq(bookInfo.bookId)).unique();
                                if (chapter != null) {
                                    chapterListDao.delete(chapter);
                                    chapterListDao.insertOrReplace(new NovelChapterList(null, bookInfo.bookId, BookJsonUtils.chapterListToJson(chapterList)));
                                }
                            } else {
                                // An empty successful list produces only a toast with the server
                                // message, if there is one; the view is not called.
                                if (FormatUtils.isNotEmpty(response.msg)) {
                                    ToastUtils.showCustomToast(response.msg);
                                }
                            }

                        } else if (!response.isSuccess() && response.data == null) {
                            view.showChapterList(null);
                        }
                    }

                    @Override
                    public void onErrorMessage(String message) {
                        super.onErrorMessage(message);
                        Log.e("没有获取到章节list", message);
                        view.showChapterList(null);
                    }
                }));
                // Stops here so the default request below is not issued a second time.
                return;
            }

            // Reached for mode == 0 with no usable local list and for any mode other than 0 or 1.
            LogUtils.info("开始请求章节目录",System.currentTimeMillis()+"");
            addSubscription(NovelApi.getInstance().getChapterList(bookInfo.bookId, DateUtils.createSign(bookInfo.bookId + "#YOUR_SIGN_SALT")).subscribe(new DefaultSubscriber<ApiResponse<List<NovelChapterList>>>() {
                @Override
                public void onResult(ApiResponse<List<NovelChapterList>> response) {
                    super.onResult(response);
                    if (response.isSuccess()) {
                        if (response.data.size() > 0) {
                            LogUtils.info("开始请求章节目录+获取到数据",System.currentTimeMillis()+"");
                            view.showChapterList(response.data);
                            final List<NovelChapterList> chapterList = new ArrayList<NovelChapterList>();
                            chapterList.addAll(response.data);
                            //更新当前的书籍信息,跟后台保持一致
                            ReadBookUpdateInfo updateInfo = readBookUpdateDao.queryBuilder().where(ReadBookUpdateInfoDao.Properties.BookId.eq(bookInfo.bookId)).unique();
                            // Here the rows are written only when missing, the reverse of the mode
                            // == 1 branch, so an existing cache is never refreshed on this path.
                            if (updateInfo == null) {
                                readBookUpdateDao.insertOrReplace(new ReadBookUpdateInfo(null, bookInfo.bookId, bookInfo.latestChapterSeq, System.currentTimeMillis()));
                            }

                            //本地没有时缓存章节信息
                            cachedChapterList = chapterListDao.queryBuilder().where(NovelChapterListDao.Properties.BookId.eq(bookInfo.bookId)).unique();
                            if (cachedChapterList == null) {
                                // The stored JSON comes from the copied list, keyed by the book id
                                // with a null primary key.
                                chapterListDao.insertOrReplace(new NovelChapterList(null, bookInfo.bookId, BookJsonUtils.chapterListToJson(chapterList)));
                            }

                        } else {
                            if (FormatUtils.isNotEmpty(response.msg)) {
                                ToastUtils.showCustomToast(response.msg);
                            }
                        }

                    } else if (!response.isSuccess() && response.data == null) {
                        view.showChapterList(null);
                    }
                }

                @Override
                public void onErrorMessage(String message) {
                    super.onErrorMessage(message);
                    if (FormatUtils.isNotEmpty(message)) {
                        Log.e("没有获取到章节list", message);
                    }
                    view.showChapterList(null);
                }
            }));

        } catch (Exception e) {
            e.printStackTrace();
            view.showChapterList(null);
        }

    }

    /**
     * 加载章节内容
     */
    @Override
    public void loadChapter(final BookInfo bookInfo, final int chapterIndex) {
        try {
            // An invalid book does nothing. Offline, a cached chapter is still shown; an uncached one
            // only gets the no-network toast.
            if (bookInfo != null && bookInfo.bookId > 0) {
                // getChapterFile is called here and again on the next line; a non-null file means
                // the chapter text is already cached.
                if (NetworkUtils.isNetworkAvailable(context) || ChapterCache.getInstance().getChapterFile(bookInfo.bookId, chapterIndex) != null) {
                    java.io.File chapterFile = ChapterCache.getInstance().getChapterFile(bookInfo.bookId, chapterIndex);
                    if (chapterFile != null) {
                        // The cached case passes null instead of chapter data; only the index
                        // identifies the chapter for the view.
                        view.showChapter(null, chapterIndex);
                    } else {
                        // The signature covers the book id and chapter index joined with "#", plus
                        // a fixed suffix.
                        addSubscription(NovelApi.getInstance().getChapterInfo(bookInfo.bookId, chapterIndex, DateUtils.createSign(bookInfo.bookId + "#" + chapterIndex + "#YOUR_SIGN_SALT")).subscribe(new DefaultSubscriber<ApiResponse<NovelChapterInfo>>() {
                            @Override
                            public void onResult(ApiResponse<NovelChapterInfo> response) {
                                super.onResult(response);
                                if (response.isSuccess()) {
                                    // Empty content counts as a failure and only shows the server
                                    // message.
                                    if (FormatUtils.isNotEmpty(response.data.content)) {
                                        Log.e("章节内容", response.data.content);
                                        // The cached text is the chapter name, a newline, then the
                                        // body, so a chapter named Ch1 with body abc is stored as
                                        // Ch1, newline, abc. It is saved before the view is told.
                                        String chapterContent = response.data.chapterName + "\n" + response.data.content;
                                        ChapterCache.getInstance().saveChapterContent(bookInfo.bookId, chapterIndex, chapterContent);
                                        view.showChapter(response.data, chapterIndex);
                                    } else {
                                        ToastUtils.showCustomToast(response.msg);
                                    }

                                } else {
                                    // An unsuccessful response shows its message; the view is not
                                    // called.
                                    ToastUtils.showCustomToast(response.msg);
                                }
                            }

                            @Override
                            public void onFinished(boolean success, ApiResponse<NovelChapterInfo> response, Throwable e) {
                                // Runs after each request finishes and only logs which chapter
                                // index was requested.
                                super.onFinished(success, response, e);
                                Log.e("获取章节正文", "当前章节是" + chapterIndex);
                            }

                            @Override
                            public void onErrorMessage(String message) {
                                super.onErrorMessage(message);
                                // Request errors appear as a toast and a log line; the view gets
                                // no call on this path.
                                ToastUtils.showCustomToast(message);
                                Logger.error("onError: " + message);
                            }
                        }));
                    }

                } else {
                    ToastUtils.showCustomToast("无网络连接，请检查网络设置");
                }
            }
        } catch (Exception e) {
            // Unlike loadChapterList, exceptions here are printed and swallowed without notifying
            // the view.
            e.printStackTrace();
        }
    }
}
