/*
 * Declares the Retrofit endpoints of the novel backend: chapters, books, collections, banners,
 * fonts, app updates, and install, activation and download counters. Most methods return an RxJava
 * Observable, so a request is sent only when something subscribes. fetchChapterDownload,
 * fetchChapterInfo and downloadFile return a Call that the caller runs itself. NovelApi builds the
 * implementation and wraps each method. Gson parses every response except downloadFile's into an
 * ApiResponse wrapper, whose type argument gives the payload.
 */
package com.telrato.lty.api;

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

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Paths with and without a leading slash resolve to the same URL, because the base URL NovelApi
 * gives Retrofit has no path segment of its own.
 */
public interface ApiService {

    /**
     * An absolute URL in the annotation replaces the base URL for this request, though NovelApi's
     * interceptor still passes it through AppConfig.serverUrl.
     */
    @GET("http://assets.example/font/all.service")
    Observable<ApiResponse<List<FontRead>>> getFontList();

    //章节下载列表
    @GET("/chapter/download?")
    Call<ApiResponse<List<NovelChapterInfo>>> fetchChapterDownload(@Query("bookId") int bookId,
                                                @Query("sign") String sign);

    //章节列表
    @GET("/chapter/list?")
    Observable<ApiResponse<List<NovelChapterList>>> getChapterList(@Query("bookId") int bookId,
                                                      @Query("sign") String sign);

    //最新章节列表
    @GET("/chapter/newList.action")
    Observable<ApiResponse<List<NovelChapterList>>> getNewChapterList(@Query("bookId") int bookId);

    //章节内容
    @GET("/chapter/info?")
    Observable<ApiResponse<NovelChapterInfo>> getChapterInfo(@Query("bookId") int bookId,
                                                @Query("seq") int seq,
                                                @Query("sign") String sign);

    /**
     * Same request as getChapterInfo but returned as a Call, so NovelApi can run it synchronously
     * with execute() on the caller's thread.
     */
    @GET("/chapter/info?")
    Call<ApiResponse<NovelChapterInfo>> fetchChapterInfo(@Query("bookId") int bookId,
                                          @Query("seq") int seq,
                                          @Query("sign") String sign);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);


    //根据性别获取小说
    @GET("/book/hot?")
    Observable<ApiResponse<List<BookInfo>>> getHotBooks(@Query("gender") int gender);

    //默认小说
    @GET("/book/default")
    Observable<ApiResponse<BookInfo>> getDefaultBook(@Query("gender") int gender);

    /**
     * Both parameters become query pairs, type then bookId; Retrofit leaves a null type out of the
     * URL.
     */
    @GET("/book/also?")
    Observable<ApiResponse<List<BookInfo>>> getAlsoBooks(@Query("type") String type, @Query("bookId") int bookId);

    //获取小说详情
    @GET("book/info?")
    Observable<ApiResponse<BookInfo>> getBookInfo(@Query("bookId") int bookId);

    //获取小说列表
    @GET("book/list?")
    Observable<ApiResponse<PageBookInfo>> getBookList(@Query("gender") int gender);

    //随机获取收藏集
    @GET("collect/random?")
    Observable<ApiResponse<CollectInfo>> getRandomCollect(@Query("gender") int gender);

    //获取banner列表
    @GET("banner/info?")
    Observable<ApiResponse<List<BannerInfo>>> getBanners(@Query("gender") int gender);

    //榜单
    @GET("book/top?")
    Observable<ApiResponse<List<BookInfo>>> getTopBooks(@Query("gender") int gender);

    //收藏集
    @GET("/collect/list?")
    Observable<ApiResponse<List<CollectInfo>>> getCollectList(@Query("gender") int gender);

    //收藏集详情
    @GET("/collect/info?")
    Observable<ApiResponse<CollectListInfo>> getCollectInfo(@Query("id") int id);

    //根据分类获取小说
    @GET("/book/type?")
    Observable<ApiResponse<List<BookInfo>>> getBooksByType(@QueryMap Map<String, Object> request);

    /**
     * Paged by the page query value; whether counting starts at zero or one is decided by the
     * server, not here.
     */
    @GET("book/recommend?")
    Observable<ApiResponse<PageBookInfo>> getRecommendBooks(@Query("gender") int gender, @Query("page") int page);

    //搜索小说
    @GET("/book/search?")
    Observable<ApiResponse<List<BookInfo>>> searchBooks(
            @Query("title") String name, @Query("page") int page);

    /**
     * order is sent as free text next to gender and page; nothing on this side checks it against
     * allowed values.
     */
    @GET("/book/sort?")
    Observable<ApiResponse<List<BookInfo>>> getSortedBooks(
            @Query("gender") int gender, @Query("order") String order, @Query("page") int page);

    //获取最新
    @GET("http://203.0.113.10:8094/novelApk/get.json")
    Observable<ApiResponse<NewApkInfo>> getNewApk();

    /**
     * Sends versionCode, channel and type as query values; the answer comes back wrapped in
     * UpgradeWrapper.
     */
    @GET("/app/update")
    Observable<ApiResponse<UpgradeWrapper>> getAppUpdate(@Query("versionCode") int versionCode,
                                              @Query("channel") String channel,
                                              @Query("type") int type);

    /**
     * The install and activation reports send identical query fields and differ only in path; each
     * answers with an Integer payload.
     */
    @GET("/install/do")
    Observable<ApiResponse<Integer>> recordInstall(@Query("imei") String imei,
                                       @Query("channel") String channel,
                                       @Query("version") int version);

    @GET("/active/do")
    Observable<ApiResponse<Integer>> recordActive(@Query("imei") String imei,
                                       @Query("channel") String channel,
                                       @Query("version") int version);


    /**
     * Sends only the numeric id and answers with an Integer payload.
     */
    @GET("/app/incr")
    Observable<ApiResponse<Integer>> incrementDownloadCount(@Query("id") int id);

}
