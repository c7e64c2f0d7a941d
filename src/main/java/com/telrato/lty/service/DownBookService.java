/*
 * Downloads whole books, one at a time, from a queue. start() passes a BookInfo as a serializable
 * extra, and onStartCommand wraps it in a DownloadQueue for addToDownloadQueue. That method
 * rejects book ids already queued, appends the entry and, when nothing is running, starts the head
 * of the queue on an AsyncTask. The task fetches every chapter in one call, saves each one through
 * ChapterCache, writes a BookDownInfo row and posts completion events. Its onFinish removes the
 * entry and posts a new DownloadQueue, which this service's own subscriber receives to start the
 * next book. queueList, downloading and cancelled are shared between the main thread and the
 * worker thread.
 */
package com.telrato.lty.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.telrato.lty.api.NovelApi;
import com.telrato.lty.api.support.HttpLogger;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookDownInfo;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.DownloadQueue;
import com.telrato.lty.bean.NovelChapterInfo;
import com.telrato.lty.cache.ChapterCache;
import com.telrato.lty.event.DownloadCompleteEvent;
import com.telrato.lty.event.TextHolder;
import com.telrato.lty.greendao.gen.BookDownInfoDao;
import com.telrato.lty.utils.DateUtils;
import com.telrato.lty.utils.Logger;
import com.telrato.lty.utils.LogUtils;
import com.telrato.lty.utils.NetworkUtils;
import com.telrato.lty.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownBookService extends Service {
  private String TAG = "DownloadBookService";

  //启动service的方法
  private static final String EXTRA_BOOK_INFO = "bookInfo";

  /**
   * Each call reaches onStartCommand of the same running instance, so requests build up in
   * queueList.
   */
  public static void start(Context context, BookInfo bookInfo) {
    Intent intent = new Intent(context, DownBookService.class);
    intent.putExtra(DownBookService.EXTRA_BOOK_INFO, bookInfo);
    context.startService(intent);
  }

  /**
   * Pending books in request order. While downloading is true, index 0 is the book being fetched.
   */
  public List<DownloadQueue> queueList = new ArrayList<>();

  //记录下载的状态
  public boolean downloading = false;
  //标记是否取消了下载
  public boolean cancelled = false;
  private String placeholder = "";
  /**
   * Result of the latest scan in addToDownloadQueue; it is reset at the start of each call.
   */
  private boolean duplicate;
  private BookInfo requestedBook;
  private BookDownInfoDao bookDownInfoDao;
  /**
   * Row found for the current book's id, written by the worker task.
   */
  private BookDownInfo existingBookDownInfo;

  //创建service的时候回调方法
  @Override
  public void onCreate() {
    super.onCreate();

    // Fetched once and reused by every download task this instance starts.
    bookDownInfoDao = BaseApplication.getDaoSession().getBookDownInfoDao();

    // 注册订阅者
    EventBus.getDefault().register(this);

    // 设置网络请求日志拦截器的拦截级别
    new HttpLoggingInterceptor(new HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BODY);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      try { //下载一本书
        // Any exception here, for example a wrong extra type, is only printed, so a bad intent
        // queues nothing.
        requestedBook = (BookInfo) intent.getSerializableExtra(EXTRA_BOOK_INFO);
        if (requestedBook != null) {
          // A new request lifts an earlier cancel, so the queue can run again.
          cancelled = false;
          DownloadQueue downloadQueue = new DownloadQueue(requestedBook);
          addToDownloadQueue(downloadQueue);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return super.onStartCommand(intent, flags, startId);
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  //销毁service的回调
  @Override
  public void onDestroy() {
    super.onDestroy();
    //解除事件订阅
    EventBus.getDefault().unregister(this);
  }

  //将事件投给订阅者
  public static void postQueueEvent(DownloadQueue downloadQueue) {
    // Static so any class can post. This service subscribes to DownloadQueue, so while it is
    // registered the event lands in addToDownloadQueue on the main thread.
    EventBus.getDefault().post(downloadQueue);
  }

  // 发送 Text 事件
  private void postMessage(String msg) {
    // No subscriber for TextHolder is in this class, so the message is meant for other listeners.
    // Posting works from the worker thread.
    EventBus.getDefault().post(new TextHolder(msg));
  }

  /***
   *  下载队列中增加任务
   *  mode: MAIN 这个函数中的代码将会被执行在UI线程中
   * @param downloadQueue
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public synchronized void addToDownloadQueue(DownloadQueue downloadQueue) {
    //每次进来默认标记为未重复添加任务
    duplicate = false;

    //  遍历下载队列，判断是否已经有该任务，如果有则标为已有任务，提示用户
    for (int i = 0; i < queueList.size(); i++) {
      DownloadQueue download = queueList.get(i);
      // Books are matched by id only. A repeat request for a queued or running book shows a toast
      // and adds nothing.
      if (download.bookId == downloadQueue.bookId) {
        Logger.debug("addToDownloadQueue:exists");
        duplicate = true;
        break;
      }
    }
    //添加过了，提示用户
    if (duplicate) {
      ToastUtils.showCustomToast("正在下载中");
      return;
    }

    // Only positive ids are queued. An entry with id 0 or below still reaches the start check
    // below, and that is how the event posted by onFinish starts the next book.
    if (downloadQueue.bookId > 0) {
      queueList.add(downloadQueue);
      Logger.debug("addToDownloadQueue:" + downloadQueue.bookId);
    }
    //下载队列不为空，并且尚未开启下载
    if (queueList.size() > 0 && !downloading) {
      ToastUtils.showCustomToast("开始下载");
      downloading = true;
      startDownload(queueList.get(0));
    }
  }

  /**
   * 用异步任务去下载
   *
   * 相同时进行同步保护
   *
   * @param downloadQueue
   */
  public synchronized void startDownload(DownloadQueue downloadQueue) {
    // Runs on the shared thread pool. The anonymous task captures this entry and reads and writes
    // the service fields directly.
    new AsyncTask<Integer, Integer, Integer>() {
      BookInfo bookInfo = downloadQueue.bookInfo;

      //子线程，做下载操作
      @Override
      protected Integer doInBackground(Integer... downIndex) {
        // Returns before any network call. onFinish then drops the rest of the queue, because
        // cancelled is set.
        if (cancelled) {//点击取消了下载
          return -1;
        }

        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {//网络状态异常
          cancelDownload();
          return -1;
        }

        if (bookInfo.bookId == 0) return -1;

        //下载小说数据
        return downloadChapters();
      }

      //取消下载
      Void cancelDownload() {
        // Marks only this entry. The service-wide cancelled flag stays as it was, so onFinish
        // moves on to the next book.
        downloadQueue.isCancel = true;
        postMessage("网络异常，取消下载");
        return null;
      }

      //下载小说数据功能
      int downloadChapters() {
        try {
          LogUtils.e("打印下载开始时间", System.currentTimeMillis() + "");
          // The second argument is built by DateUtils.createSign from the book id plus a fixed
          // suffix.
          List<NovelChapterInfo> novels = NovelApi.getInstance().fetchChapterDownload(bookInfo.bookId, DateUtils.createSign(bookInfo.bookId + "#examplecorp"));
          // A null or empty list counts as failure. The entry is dropped and the flag cleared
          // here, and onFinish repeats the same steps.
          if ((novels != null && novels.size() > 0)) {
            LogUtils.e("打印下载获取到数据时间", System.currentTimeMillis() + "");

            for (NovelChapterInfo novel : novels) {
              //下载的内容保存到本地文件
              ChapterCache.getInstance().saveChapterContent(bookInfo.bookId, novel.chapterSeq, novel.chapterName + "\n" + novel.content);
            }

            LogUtils.e("打印循环插入数据的时间完成", System.currentTimeMillis() + "");

            // Recorded as the chapter count in the book's download row.
            int size = novels.size();

            // 插入数据库
            existingBookDownInfo = bookDownInfoDao.queryBuilder()
                    .where(BookDownInfoDao.Properties.bookId.eq(bookInfo.bookId))
                    .unique();

            // Both branches insert the same new record with a null key and the current time. An
            // older row for the book is deleted first, so at most one row per book id remains.
            if (existingBookDownInfo != null) { //存在更新，不存在插入
              bookDownInfoDao.delete(existingBookDownInfo);
              bookDownInfoDao.insertOrReplace(new BookDownInfo(null, bookInfo.bookId, bookInfo, size, System.currentTimeMillis()));
            } else {
              bookDownInfoDao.insertOrReplace(new BookDownInfo(null, bookInfo.bookId, bookInfo, size, System.currentTimeMillis()));
            }
            
            // Posted from the worker thread before the completion message.
            EventBus.getDefault().post(new DownloadCompleteEvent());

            postMessage("下载完成，请到“设置”-“下载管理”查看");
          } else {
            postMessage("下载失败");
            downloadQueue.isFinish = true;
            queueList.remove(downloadQueue);
            downloading = false;
          }
        } catch (Exception e) {
          e.printStackTrace();
          Log.e("下载异常", e.toString());
          downloadQueue.isFinish = true;
          queueList.remove(downloadQueue);
          downloading = false;
        }
        // Returns 0 on success and on failure alike. Only the message and the queue state tell
        // them apart.
        return 0;
      }

      //主线程结束
      @Override
      protected void onPostExecute(Integer result) {
        // Runs on the main thread after doInBackground returns.
        onFinish(result);
      }

      //做完全部操作结束
      protected void onFinish(Integer result) {
        super.onPostExecute(result);
        downloadQueue.isFinish = true;
        queueList.remove(downloadQueue);
        downloading = false;
        if (!cancelled) {
          // Reaches addToDownloadQueue, which starts the new head if any entries remain.
          postQueueEvent(new DownloadQueue());
        } else {
          // The remaining books are dropped; cancelled stays set until a book is asked for again.
          queueList.clear();
        }
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Only sets the flag. A running download completes; tasks started later stop in doInBackground
   * until onStartCommand brings a new book.
   */
  public void cancelDownload() {
    cancelled = true;
  }

  /**
   * 把一个输入流转换成String字符串
   *
   * @param is
   * @return
   */
  public String readStream(InputStream is) {
    InputStreamReader inReader = null;
    BufferedReader bufferedReader = null;
    StringBuffer strBuffer = null;

    try {
      inReader = new InputStreamReader(is, "utf-8");
      bufferedReader = new BufferedReader(inReader);

      strBuffer = new StringBuffer("");
      String tempStr = null;
      // readLine strips the line endings and one "\n" is appended per line, so input "a\r\nb"
      // becomes "a\nb\n".
      while ((tempStr = bufferedReader.readLine()) != null) {
        strBuffer.append(tempStr);
        strBuffer.append("\n");
      }

    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (inReader != null) {
        try {
          is.close();
          inReader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

    }

    return strBuffer.toString();
  }

}
