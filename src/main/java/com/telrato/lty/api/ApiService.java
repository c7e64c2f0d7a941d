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

public interface ApiService {

    @GET("http://assets.example/font/all.service")
    Observable<ApiResponse<List<FontRead>>> a();

    //章节下载列表
    @GET("/chapter/download?")
    Call<ApiResponse<List<NovelChapterInfo>>> b(@Query("bookId") int bookId,
                                                @Query("sign") String sign);

    //章节列表
    @GET("/chapter/list?")
    Observable<ApiResponse<List<NovelChapterList>>> a(@Query("bookId") int bookId,
                                                      @Query("sign") String sign);

    //最新章节列表
    @GET("/chapter/newList.action")
    Observable<ApiResponse<List<NovelChapterList>>> b(@Query("bookId") int bookId);

    //章节内容
    @GET("/chapter/info?")
    Observable<ApiResponse<NovelChapterInfo>> b(@Query("bookId") int bookId,
                                                @Query("seq") int seq,
                                                @Query("sign") String sign);

    @GET("/chapter/info?")
    Call<ApiResponse<NovelChapterInfo>> a(@Query("bookId") int bookId,
                                          @Query("seq") int seq,
                                          @Query("sign") String sign);

    @GET
    @Streaming
    Call<ResponseBody> a(@Url String fileUrl);


    //根据性别获取小说
    @GET("/book/hot?")
    Observable<ApiResponse<List<BookInfo>>> a(@Query("gender") int gender);

    //默认小说
    @GET("/book/default")
    Observable<ApiResponse<BookInfo>> c(@Query("gender") int gender);

    @GET("/book/also?")
    Observable<ApiResponse<List<BookInfo>>> a(@Query("type") String type, @Query("bookId") int bookId);

    //获取小说详情
    @GET("book/info?")
    Observable<ApiResponse<BookInfo>> e(@Query("bookId") int bookId);

    //获取小说列表
    @GET("book/list?")
    Observable<ApiResponse<PageBookInfo>> f(@Query("gender") int gender);

    //随机获取收藏集
    @GET("collect/random?")
    Observable<ApiResponse<CollectInfo>> g(@Query("gender") int gender);

    //获取banner列表
    @GET("banner/info?")
    Observable<ApiResponse<List<BannerInfo>>> h(@Query("gender") int gender);

    //榜单
    @GET("book/top?")
    Observable<ApiResponse<List<BookInfo>>> i(@Query("gender") int gender);

    //收藏集
    @GET("/collect/list?")
    Observable<ApiResponse<List<CollectInfo>>> j(@Query("gender") int gender);

    //收藏集详情
    @GET("/collect/info?")
    Observable<ApiResponse<CollectListInfo>> k(@Query("id") int id);

    //根据分类获取小说
    @GET("/book/type?")
    Observable<ApiResponse<List<BookInfo>>> a(@QueryMap Map<String, Object> request);

    @GET("book/recommend?")
    Observable<ApiResponse<PageBookInfo>> a(@Query("gender") int gender, @Query("page") int page);

    //搜索小说
    @GET("/book/search?")
    Observable<ApiResponse<List<BookInfo>>> b(
            @Query("title") String name, @Query("page") int page);

    @GET("/book/sort?")
    Observable<ApiResponse<List<BookInfo>>> b(
            @Query("gender") int gender, @Query("order") String order, @Query("page") int page);

    //获取最新
    @GET("http://203.0.113.10:8094/novelApk/get.json")
    Observable<ApiResponse<NewApkInfo>> b();

    @GET("/app/update")
    Observable<ApiResponse<UpgradeWrapper>> a(@Query("versionCode") int versionCode,
                                              @Query("channel") String channel,
                                              @Query("type") int type);

    @GET("/install/do")
    Observable<ApiResponse<Integer>> a(@Query("imei") String imei,
                                       @Query("channel") String channel,
                                       @Query("version") int version);

    @GET("/active/do")
    Observable<ApiResponse<Integer>> b(@Query("imei") String imei,
                                       @Query("channel") String channel,
                                       @Query("version") int version);


    @GET("/app/incr")
    Observable<ApiResponse<Integer>> d(@Query("id") int id);

}
