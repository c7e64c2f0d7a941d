/*
 * Downloads font files, one at a time, from their url into a directory for each font, saved as the
 * font name plus ".ttf", and reports progress through EventBus. start() passes a FontRead extra.
 * onStartCommand clears cancelAll and hands a DownFontQueue to addToDownloadQueue. That method
 * skips names already queued, appends entries with a positive id and, when nothing is running,
 * starts the head on an AsyncTask. The task streams the response body to the file and posts a
 * FontHolder percent after each buffer. Its onFinish removes the entry, shows a result toast and
 * posts a new DownFontQueue so the same subscriber starts the next font.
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
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.DownFontQueue;
import com.telrato.lty.bean.FontRead;
import com.telrato.lty.event.FontHolder;
import com.telrato.lty.utils.ChapterFileUtils;
import com.telrato.lty.utils.Logger;
import com.telrato.lty.utils.NetworkUtils;
import com.telrato.lty.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadReadFontService extends Service {

  /**
   * Static, so onNetworkError can set it without an instance. A font the user asks for clears it.
   */
  public static boolean cancelAll;
  /**
   * Font from the latest intent; a null intent leaves the earlier value in place.
   */
  private FontRead fontRead;
  private boolean duplicate;
  private static String TAG = "DOWNFONT";
  /**
   * Pending fonts in request order. While downloading is true, index 0 is the font being fetched.
   */
  public List<DownFontQueue> downloadQueue = new ArrayList<>();
  public boolean downloading = false;

  //启动service的方法
  public static void start(Context context, FontRead fontRead) {
    Intent intent = new Intent(context, DownloadReadFontService.class);
    // The TAG string doubles as the extra key, and onStartCommand reads it back with the same key.
    intent.putExtra(TAG, fontRead);
    context.startService(intent);
  }

  @Override
  public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);
  }

  //创建service的时候回调方法
  @Override
  public void onCreate() {
    super.onCreate();
    // 注册订阅者
    EventBus.getDefault().register(this);
  }

  private static Context appContext;

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  //开启service的时候回调方法(调一次添加一次)
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      fontRead = (FontRead) intent.getSerializableExtra(TAG);
    }
    if (fontRead != null) {
      if (downloadQueue.contains(fontRead)) {
        ToastUtils.showCustomToast("下载中");
      } else {
        // A new request that is not already queued lifts an earlier cancel.
        cancelAll = false;
        DownFontQueue downFontQueue = new DownFontQueue(fontRead);
        addToDownloadQueue(downFontQueue);
      }
    }
    return super.onStartCommand(intent, flags, startId);
  }

  //销毁service的回调
  @Override
  public void onDestroy() {
    super.onDestroy();
    //解除事件订阅
    EventBus.getDefault().unregister(this);
  }

  /***
   *  下载队列中增加任务
   *  mode: MAIN 这个函数中的代码将会被执行在UI线程中
   * @param downFontQueue
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public synchronized void addToDownloadQueue(DownFontQueue downFontQueue) {

    //1.任务有效时检查是否重复
    if (downFontQueue.mFontRead != null) {
      if (downFontQueue.mFontRead.id > 0) {
        duplicate = false;
      }

      //  遍历下载队列，判断是否已经有该任务，如果有则标为已有任务，提示用户
      for (int i = 0; i < downloadQueue.size(); i++) {
        DownFontQueue download = downloadQueue.get(i);
        // Fonts are matched by name, so two entries with the same name and different ids count as
        // one.
        if (download.mFontRead.name.equals(downFontQueue.mFontRead.name)) {
          Logger.debug("addToDownloadQueue:exists");
          duplicate = true;
          break;
        }
      }
      //添加过了，提示用户
      if (duplicate) {
        ToastUtils.showCustomToast("下载中");
        return;
      }

      //2.将下载的数据加入到队列中去
      if (downFontQueue.mFontRead.id > 0) {
        downloadQueue.add(downFontQueue);
        Logger.debug("addToDownloadQueue:" + downFontQueue.mFontRead.name);
      }
    }
    //3.开启下载（下载队列不为空，并且尚未开启下载）
    if (downloadQueue.size() > 0 && !downloading) {
      ToastUtils.showCustomToast("开始下载");
      downloading = true;
      startDownload(downloadQueue.get(0));
    }
  }

  /*** 用异步任务去下载 （相同时进行同步保护）
   * @param downFontQueue
   */
  public synchronized void startDownload(DownFontQueue downFontQueue) {
    //异步任务下载
    new AsyncTask<Integer, Integer, Integer>() {

      // Kept so that onFinish can post a progress reset for this font.
      FontRead fontRead = downFontQueue.mFontRead;

      //子线程，做下载操作
      @Override
      protected Integer doInBackground(Integer... downIndex) {

        //跳出异步任务的循环下载
        if (cancelAll) {//点击取消了下载
          // Returns -1, so onFinish shows no toast and then clears the queue.
          return -1;
        }

        //网络异常取消下载
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {//网络状态异常
          cancelDownload();
          return -1;
        }
        return downloadFont();
      }

      Void cancelDownload() {
        // Only this entry is marked. cancelAll stays as it was, so onFinish still tries the next
        // font.
        downFontQueue.isCancel = true;
        return null;
      }

      //下载的操作
      int downloadFont() {
        InputStream is = null;
        OutputStream os = null;
        int percent = 0;
        File fontFile = null;
        try {
          // Blocking request on the worker thread. The directory and file name come from the queue
          // head, which is this entry while downloading is true.
          ResponseBody body = NovelApi.getInstance().downloadFile(downFontQueue.mFontRead.url);
          File downDir = ChapterFileUtils.getFontDir(downloadQueue.get(0).mFontRead.name);
          // 如果目录不存在，则创建一个目录
          if (!downDir.exists()) {
            downDir.mkdirs();
          }
          //获取到文件
          String fileName = downloadQueue.get(0).mFontRead.name + ".ttf";
          fontFile = new File(downDir, fileName);

          long allLength = body.contentLength(); // 总长度
          long currentLength = 0;
          byte[] buf = new byte[4096];
          int lenth = 0;
          is = body.byteStream();
          os = new FileOutputStream(fontFile);
          while ((lenth = is.read(buf)) != -1) {
            os.write(buf, 0, lenth);
            currentLength += lenth;
            // One progress event is posted per buffer read; for example, 4096 of 8192 bytes gives
            // 50. Without a length (-1, a chunked answer) it stays 0 until the body is read.
            percent = allLength < 0 ? 0 : (int) (100 * currentLength / allLength);
            EventBus.getDefault().post(new FontHolder(downloadQueue.get(0).mFontRead, percent));
          }
          os.flush();
          // With an unknown length, the loop only ever posts 0. This single 100 event marks a
          // finished download, and the method then returns 100.
          if (allLength < 0) {
            percent = 100;
            EventBus.getDefault().post(new FontHolder(downloadQueue.get(0).mFontRead, percent));
          }
        } catch (Exception e) {
          Log.e("字体下载", e.toString());
        } finally {
          if (is != null) {
            try {
              is.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }

          if (os != null) {
            try {
              os.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
        // Returns the last percent: 100 when fully written, lower if a failure stops the copy, 0
        // if nothing was read. Exceptions are logged, not rethrown. A file not fully written is
        // deleted, so it does not count as an installed font.
        if (percent != 100 && fontFile != null) {
          fontFile.delete();
        }
        return percent;
      }

      //主线程结束
      @Override
      protected void onPostExecute(Integer result) {
        onFinish(result);
      }

      //做完全部操作结束
      protected void onFinish(Integer result) {
        super.onPostExecute(result);

        downFontQueue.isFinish = true;
        downloadQueue.remove(downFontQueue);
        // From here, result picks the outcome: 100 gives the done toast; -1 (cancelled or offline)
        // gives no toast; anything else, for example 40 from a copy that stopped partway, gives
        // the failure toast and a FontHolder at 0.
        downloading = false;

        //返回的结果（查看字体是否下载完成）
        if (result == 100) {
          ToastUtils.showCustomToast("下载完成");
        } else if (result == -1) {
          //下载失败了（网络没开，或者取消了下载）
        } else {
          //下载未完成：提示失败，进度归零以便重新下载
          ToastUtils.showCustomToast("下载失败");
          // Sets the progress shown for this font back to 0, so it can be downloaded again.
          EventBus.getDefault().post(new FontHolder(fontRead, 0));
        }

        //一个字体下载完成后接着下载下一个
        if (!cancelAll) {
          // Reaches addToDownloadQueue, which starts the new head if any entries remain.
          postQueueEvent(new DownFontQueue());
        } else {
          //取消了下载，清空队列
          downloadQueue.clear();
        }
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  //标记取消全部下载
  public static void onNetworkError() {
    // Cancels for every instance. A running task completes; later ones return -1 until the user
    // asks for a font again.
    cancelAll = true;
  }

  //将事件投给订阅者
  public static void postQueueEvent(DownFontQueue downFontQueue) {
    // Received by addToDownloadQueue on the main thread while a service instance is registered.
    EventBus.getDefault().post(downFontQueue);
  }

}
