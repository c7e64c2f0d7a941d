/*
 * Builds one shared Retrofit client for the novel backend and wraps each ApiService endpoint in a
 * method. getInstance lazily creates the OkHttpClient, with timeouts, a header interceptor and a
 * URL-rewriting interceptor. It hands that client to the constructor, which binds Retrofit to the
 * RxJava adapter and Gson. The Observable methods only add subscribeOn(Schedulers.io()) and
 * observeOn(AndroidSchedulers.mainThread()): the request runs on the IO pool once subscribed, and
 * results arrive on the Android main thread. fetchChapterInfo, downloadFile and
 * fetchChapterDownload instead block the calling thread with execute() and return null on failure,
 * so they belong on a background thread.
 */
package com.telrato.lty.api;

import android.content.Context;

import com.google.gson.Gson;
import com.telrato.lty.AppConfig;
import com.telrato.lty.api.support.AppHeaderInterceptor;
import com.telrato.lty.base.ApiResponse;
import com.telrato.lty.bean.BannerInfo;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.CollectInfo;
import com.telrato.lty.bean.CollectListInfo;
import com.telrato.lty.bean.FontRead;
import com.telrato.lty.bean.NewApkInfo;
import com.telrato.lty.bean.NovelChapterInfo;
import com.telrato.lty.bean.NovelChapterList;
import com.telrato.lty.bean.PageBookInfo;
import com.telrato.lty.bean.UpgradeWrapper;
import com.telrato.lty.utils.ToastUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NovelApi {
    /**
     * Retrofit implementation created once in the constructor; every wrapper method calls through
     * it.
     */
    private ApiService service;
    /**
     * volatile, so a thread that sees a non-null value in the unlocked first check also sees the
     * fully built object.
     */
    private static volatile NovelApi instance;
    /**
     * Held weakly, so the long-lived singleton does not stop a Context from being garbage
     * collected.
     */
    public WeakReference<Context> contextRef;


    /**
     * Public, so a caller can build a separate instance with its own client; getInstance caches
     * only the one it makes itself.
     */
    public NovelApi(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl("http://api.books.example")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(okHttpClient)
                .build();
        // Creates a proxy that turns each ApiService method call into a request on the given
        // client.
        service = retrofit.create(ApiService.class);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance is built, and the
     * inner check stops two threads that both saw null from each building a client.
     */
    public static NovelApi getInstance() {
        if (instance == null) {
            synchronized (NovelApi.class) {
                if (instance == null) {
                    // Connect waits up to 10 s, read 20 s and write 60 s. Application interceptors
                    // run in the order they are added, so AppHeaderInterceptor sees the request
                    // before its URL is rewritten.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(10L, TimeUnit.SECONDS)
                            .readTimeout(20000L, TimeUnit.MILLISECONDS)
                            .writeTimeout(60000L, TimeUnit.MILLISECONDS)
                            .addInterceptor(new AppHeaderInterceptor())
                            // The server setting (AppConfig.serverUrl) takes the place of every host asked for.
                            .addInterceptor(chain -> {
                                Request request = chain.request();
                                // The full URL, query included, goes through AppConfig.serverUrl;
                                // if the result is not a valid http or https URL,
                                // Request.Builder.url throws IllegalArgumentException and the call
                                // fails.
                                String url = AppConfig.serverUrl(request.url().toString());
                                // newBuilder keeps the method, headers and body, so only the
                                // address changes.
                                return chain.proceed(request.newBuilder().url(url).build());
                            });
                    OkHttpClient okHttpClient = builder.build();
                    // Assigned only after the client is fully built, while still inside the lock.
                    instance = new NovelApi(okHttpClient);
                }
            }
        }
        return instance;
    }


    /**
     * Uses the absolute font URL from ApiService, which the interceptor still rewrites.
     */
    public Observable<ApiResponse<List<FontRead>>> getFontList() {
        return service.getFontList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * This wrapper pattern is shared by the Observable methods: nothing is sent until subscribe,
     * and each new subscription sends a new request.
     */
    public Observable<ApiResponse<List<NovelChapterList>>> getChapterList(int bookId, String sign) {
        return service.getChapterList(bookId, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<ApiResponse<NovelChapterInfo>> getChapterInfo(int bookId, int seq, String sign) {
        return service.getChapterInfo(bookId, seq, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Blocks until the response arrives. On the main thread, Android throws
     * NetworkOnMainThreadException, which the catch turns into null.
     */
    public NovelChapterInfo fetchChapterInfo(int bookId, int seq, String sign) {
        try {
            Call<ApiResponse<NovelChapterInfo>> call = service.fetchChapterInfo(bookId, seq, sign);
            Response<ApiResponse<NovelChapterInfo>> response = call.execute();
            // For a non-2xx status body() is null, so this line throws NullPointerException and
            // the catch returns null with no toast. For example, HTTP 500 gives a silent null,
            // while a 200 carrying a failed ApiResponse shows msg first.
            if (response.body().isSuccess()) {
                return response.body().data;
            } else {
                // Shows the server's msg; the caller gets only null and cannot tell this case
                // apart from a network error.
                ToastUtils.showCustomToast(response.body().msg);
                return null;
            }
        } catch (Exception e) {
            // Any exception, from an IOException to a body that fails to parse, ends here as null.
            return null;
        }
    }


    public Observable<ApiResponse<List<BookInfo>>> getHotBooks(
            int gender) {
        return service.getHotBooks(gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * Takes no sign, unlike getChapterList.
     */
    public Observable<ApiResponse<List<NovelChapterList>>> getNewChapterList(int bookId) {
        return service.getNewChapterList(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ApiResponse<BookInfo>> getDefaultBook(int gender) {
        return service.getDefaultBook(gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ApiResponse<List<BookInfo>>> getAlsoBooks(String type, int bookId) {
        return service.getAlsoBooks(type, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ApiResponse<UpgradeWrapper>> getAppUpdate(
            int versionCode,
            String channel, int type) {
        return service.getAppUpdate(versionCode, channel, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Each subscription sends its own report, so subscribing twice records the install twice.
     */
    public Observable<ApiResponse<Integer>> recordInstall(String imei, String channel, int version) {
        return service.recordInstall(imei, channel, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ApiResponse<Integer>> recordActive(String imei, String channel, int version) {
        return service.recordActive(imei, channel, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ApiResponse<Integer>> incrementDownloadCount(int id) {
        return service.incrementDownloadCount(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ApiResponse<BookInfo>> getBookInfo(int bookId) {
        return service.getBookInfo(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<ApiResponse<PageBookInfo>> getBookList(
            int gender) {
        return service.getBookList(gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<ApiResponse<CollectInfo>> getRandomCollect(int gender) {
        return service.getRandomCollect(gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ApiResponse<List<BannerInfo>>> getBanners(int gender){
        return service.getBanners(gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ApiResponse<PageBookInfo>> getRecommendBooks(
            int gender, int page) {
        return service.getRecommendBooks(gender,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ApiResponse<List<BookInfo>>> getTopBooks(int gender) {
        return service.getTopBooks(gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    public Observable<ApiResponse<List<CollectInfo>>> getCollectList(int gender){
        return service.getCollectList(gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




    public Observable<ApiResponse<List<BookInfo>>> getSortedBooks(
            int gender, String order, int page) {
        return service.getSortedBooks(gender, order, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * name is sent as the title query value, which Retrofit URL-encodes.
     */
    public Observable<ApiResponse<List<BookInfo>>> searchBooks(String name, int page) {

        return service.searchBooks(name, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Every map entry becomes a query parameter, named by its key, with the value's toString.
     * Retrofit rejects a null map, key or value with IllegalArgumentException.
     */
    public Observable<ApiResponse<List<BookInfo>>> getBooksByType(Map<String, Object> request) {

        return service.getBooksByType(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<ApiResponse<CollectListInfo>> getCollectInfo(int id) {
        return service.getCollectInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses its own absolute URL from ApiService, which the interceptor rewrites like any other.
     */
    public Observable<ApiResponse<NewApkInfo>> getNewApk() {
        return service.getNewApk()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }



    /**
     * Only IOException is caught; a RuntimeException from the call reaches the caller.
     */
    public ResponseBody downloadFile(String url) {
        Call<ResponseBody> call = service.downloadFile(url);
        Response<ResponseBody> response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null on a network error, and also for a non-2xx status, since Retrofit gives no body
        // then. The caller owns the returned body and must close it; because it is streamed, it is
        // read from the network as it is consumed.
        return response == null ? null : response.body();
    }

    /**
     * token is sent as the sign query value. The flow mirrors fetchChapterInfo, returning null
     * both for network errors and for refused requests.
     */
    public List<NovelChapterInfo> fetchChapterDownload(int id, String token) {
        try {
            Call<ApiResponse<List<NovelChapterInfo>>> download =
                    service.fetchChapterDownload(id, token);
            Response<ApiResponse<List<NovelChapterInfo>>> response = download.execute();
            // Same null-body case as fetchChapterInfo: a non-2xx status throws here and returns
            // null without a toast.
            if (response.body().isSuccess()) {
                return response.body().data;
            } else {
                ToastUtils.showCustomToast(response.body().msg);
                return null;
            }
        } catch (Exception e) {
            return null;
        }

    }
}
