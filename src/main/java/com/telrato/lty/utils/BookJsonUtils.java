/*
 * Converts the app's book, chapter-list and web-view objects to and from JSON with Gson, and reads
 * book data through the greenDAO session that BaseApplication provides. A book's chapters are kept
 * as one JSON array in the json field of a NovelChapterList row: loadChapterList finds that row by
 * book id and turns the array back into objects, and chapterListToJson produces a string of the
 * same shape. parseDefaultBooks parses a built-in JSON array of default books on demand, and
 * loadBooksForGender reads stored BookInfo rows filtered by gender. Each method builds its own
 * Gson, so the methods share no state and need no call order beyond an available DAO session for
 * the two database reads.
 */
package com.telrato.lty.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.NovelChapterList;
import com.telrato.lty.bean.WebViewBookInfo;
import com.telrato.lty.bean.WebViewInfo;
import com.telrato.lty.greendao.gen.BookInfoDao;
import com.telrato.lty.greendao.gen.NovelChapterListDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, and no parsed result is cached between calls, so repeated calls do the
 * same work and return new objects each time.
 */
public class BookJsonUtils {
    /**
     * Finds the chapter row whose BookId equals bookInfo.bookId and parses its json field into a
     * list of NovelChapterList. Each stage can stop early with an empty list: a null bookInfo, no
     * matching row, or a json value that FormatUtils.isNotEmpty rejects. Callers should therefore
     * test for an empty list rather than for null on these paths. Gson throws JsonSyntaxException
     * if the stored json is malformed.
     */
    public static List<NovelChapterList> loadChapterList(BookInfo bookInfo ) {
        // This empty list is the value returned on every early exit, so the no-book and
        // no-chapters cases look the same to the caller.
        List<NovelChapterList> chapterLists = new ArrayList<NovelChapterList>();
        // With a null book no query is run, so the DAO session is not touched.
        if (bookInfo!=null) {
            // greenDAO's unique() returns null when no row matches and throws when more than one
            // row matches. Each book id is therefore expected to have at most one NovelChapterList
            // row, whose json field holds the whole chapter list.
            NovelChapterList list=BaseApplication.getDaoSession().getNovelChapterListDao().queryBuilder().where(NovelChapterListDao.Properties.BookId.eq
                    (bookInfo.bookId)).unique();
            // The null check must come first so that list.json is never read from a missing row.
            if ( list!=null &&FormatUtils.isNotEmpty(list.json)){
                // The anonymous TypeToken subclass keeps the generic type List<NovelChapterList>
                // at runtime. Without it, type erasure would leave Gson unable to tell the element
                // type, and it would fill the list with generic maps instead of NovelChapterList
                // objects. The parsed list replaces the empty default.
                chapterLists = new GsonBuilder().create().fromJson(list.json,new TypeToken<List<NovelChapterList >>(){}.getType());
             }
        }
        // Either the parsed list or the empty default from the start of the method.
        return chapterLists;

    }

    // Built-in default book list as JSON
    private static String BOOKS_JSON = "[{\"bookId\": 20564,\"title\": \"\u5ac1\u7ed9\u5973\u4eba\"," +
            "\"coverImage\": \"https://cdn-a" +
            ".example/images/ae41dfe4-8239-464f-90a6-66a76441e037.jpg\",\"type\":\"\u66a7\u6627\u751f\u6d3b\"," +
            "\"author\":\"\u4f5c\u8005A\"," +
            "\"status\":2," +
            "\"latestChapterSeq\":887,\"latestChapterName\":\"\u7b2c887\u7ae0 " +
            "\u695a\u4e54\u73b0\u8eab\uff08\u7ec8\u7ae0\uff09\"," +
            "\"updateTime\":1522598400000," +
            "\"gender\":1," +
            " \"intro\": \"\u9ad8\u4e2d\u6bd5\u4e1a\uff0c" +
            "\u6211\u5ac1\u7ed9\u4e86\u4e00\u4e2a\u5927\u6211\u516b\u5c81\u7684\u5973\u4eba\u3002" +
            "\u5f53\u665a\uff0c" +
            "\u5979\u5c31\u8ba9\u6211\u5148\u5403\u836f....\"}," +
            "{\"bookId\": 3996,\"title\": \"\u6781\u54c1\u795e\u8c6a\u7cfb\u7edf\"," +
            "\"coverImage\": \"http://cdn-b.example/cover/book/667/cover" +
            ".jpg\",\"type\":\"\u90fd\u5e02\u5f02\u80fd\",\"author\":\"\u4f5c\u8005B\"," +
            "\"status\":1," +
            "\"latestChapterSeq\":983," +
            "\"latestChapterName\":\"\u7b2c983\u7ae0 " +
            "\u6765\u4e00\u4e2a\u6b7b\u4e00\u4e2a\"," +
            "\"updateTime\":1542124800000," +
            "\"gender\":1, \"intro\": " +
            "\"\u7a77\u4e09\u4ee3\u5f97\u795e\u8c6a\u7cfb\u7edf\uff0c" +
            "\u4ece\u6b64\u7eb5\u6a2a\u90fd\u5e02\uff0c" +
            "\u5efa\u7acb\u91d1\u94b1\u5e1d\u56fd\uff01\"}," +
            "{\"bookId\": 4007,\"title\": \"\u519b\u6b66\u5927\u5e1d\"," +
            "\"coverImage\": \"http://cdn-b.example/cover/book/678/cover" +
            ".jpg\",\"type\":\"\u7384\u5e7b\u4fee\u771f\"," +
            "\"author\":\"\u4f5c\u8005C\"," +
            "\"status\":1," +
            "\"latestChapterSeq\":1158," +
            "\"latestChapterName\":\"\u7b2c1158\u7ae0  " +
            "\u4e09\u624d\u878d\u5143\u9635\"," +
            "\"updateTime\":1542211200000," +
            "\"gender\":1," +
            "\"intro\": \"\u8fd9\u91cc\u6ca1\u6709\u6597\u6c14\u66f4\u6ca1\u6709\u9b54\u6cd5\uff0c" +
            "\u53ea\u6709\u4fee\u70bc\u81f3\u5dc5\u5cf0\u7684\u5143\u6c14\u3002\\r\\n \u8fd9\u91cc\u6ca1\u6709\u65e0\u8111\u6253\u8138\u66f4\u6ca1\u6709\u4fd7\u70c2\u7684\u5957\u8def\uff0c" +
            "\u53ea\u6709\u7537\u4eba\u94c1\u8840\u7684\u68a6\u60f3\u3002\\r\\n " +
            "\u4e00\u4e2a\u88ab\u4eba\u8bbe\u8ba1\u9677\u5bb3\u7684\u5c11\u5e74\u4ece\u5bb6\u65cf\u800c\u51fa\u52a0\u5165\u4e86\u6df7\u4e71\u7684\u6218\u4e89\uff0c" +
            "\u4e3a\u4e86\u4ec7\u6068\u4ea6\u662f\u4e3a\u4e86\u627f\u8bfa\uff0c" +
            "\u4e3a\u4e86\u4eb2\u60c5\u4e5f\u662f\u4e3a\u4e86\u53cb\u60c5\uff0c" +
            "\u4ed6\u8e0f\u4e0a\u4e00\u6761\u4fee\u7f57\u4e4b\u8def\uff0c" +
            "\u4ece\u4e00\u4e2a\u5fae\u4e0d\u8db3\u9053\u7684\u5c0f\u5175\uff0c" +
            "\u6210\u4e3a\u6267\u638c\u4e07\u4eba\u751f\u6b7b\u2026\u2026\u2026\u2026\\r\\n" +
            "\u519b\u6b66\u5927\u5e1d\u6218\u5175\u7fa4 100000001\"}," +
            "{\"bookId\": 4000,\"title\": \"\u4e09\u754c\u4e4b\u6700\u5f3a\u5fae\u5546\"," +
            "\"coverImage\": \"http://cdn-b.example/cover/book/671/cover" +
            ".jpg\",\"type\":\"\u90fd\u5e02\u5f02\u80fd\"," +
            "\"author\":\"\u4f5c\u8005D\",\"status\":1," +
            "\"latestChapterSeq\":804," +
            "\"latestChapterName\":\"\u7b2c803\u7ae0  \u5706\u6ee1\"," +
            "\"updateTime\":1514736000000," +
            "\"gender\":1," +
            "\"intro\": \"    \u960e\u7f57\u738b\u62ac\u624b\u770b\u4e86\u770b\u624b\u8868\uff0c" +
            "\u6012\u65a5\u5c0f\u9b3c\uff1a\u5e9f\u7269\uff01\u8001\u5b50\u8bf4\u8ba9\u4ed6\u4e09\u66f4\u6b7b\uff0c" +
            "\u4f60\u4eec\u7adf\u7136\u591a\u8ba9\u4ed6\u6d3b\u4e86\u4e94\u5206\u949f\uff0c" +
            "\u8001\u5b50\u7684\u9762\u5b50\u5168\u8ba9\u4f60\u4e22\u5c3d\u4e86\uff01" +
            "\u7136\u540e\u7ed9\u7f57\u4e09\u5b9d\u53d1\u4e86\u6761\u4fe1\u606f\uff1a\u4e09\u5b9d\u554a\uff0c" +
            "\u4ffa\u5bb6\u7684\u5c0f\u9b3c\u592a\u6ca1\u65f6\u95f4\u89c2\u5ff5\u4e86\uff0c" +
            "\u62bd\u7a7a\u5e2e\u4ffa\u6559\u80b2\u6559\u80b2\uff0c" +
            "\u6709\u4f60\u597d\u5904\u7684\uff1b\\r\\n    " +
            "\u592a\u4e0a\u8001\u541b\u653e\u4e0b\u624b\u4e2d\u82cd\u8001\u5e08\u7684\u5199\u771f\u96c6\uff0c" +
            "\u968f\u624b\u53d1\u4e86\u4e00\u4e2a\u7ea2\u5305\uff0c" +
            "\u5199\u5230\uff1a\u4e09\u5b9d\u554a\uff0c" +
            "\u641e\u70b9\u65b0\u9c9c\u73a9\u610f\u6765\uff0c" +
            "\u8fd9\u9897\u4e5d\u8f6c\u91d1\u4e39\u7b97\u662f\u5b9a\u91d1\uff1b\\r\\n    " +
            "\u5ae6\u5a25\u4ed9\u5b50\u66f4\u65b0\u4e86\u670b\u53cb\u5708\uff1a\u76fc\u541b\u671b\u7a7f\u79cb\u6c34\uff0c" +
            "\u4f55\u65f6\u80fd\u89c1\u541b\u5bb9\uff1f@\u4e09\u5b9d\u9053\u4eba\uff0c" +
            "\u5974\u5bb6\u8fd9\u6837\u7a7f\u597d\u770b\u5417\uff1f\uff08\u9644\u56fe\uff1a" +
            "\u5ae6\u5a25\u9ed1\u4e1d\u62a4\u58eb\u88c5\uff09\u4e66\u53cb\u7fa4\uff1a100000002\"}," +
            "{\"bookId\": 3983,\"title\": \"\u4e61\u95f4\u5c0f\u795e\u533b\"," +
            "\"coverImage\": \"http://cdn-b.example/cover/book/654/cover" +
            ".jpg\",\"type\":\"\u66a7\u6627\u751f\u6d3b\"," +
            "\"author\":\"\u4f5c\u8005E\",\"status\":1," +
            "\"latestChapterSeq\":996," +
            "\"latestChapterName\":\"\u7b2c\u4e5d\u767e\u4e5d\u5341\u516d\u7ae0  \u6f02\u4eae\u59d0\u59d0\u8bf7\u5403\u996d\"," +
            "\"updateTime\":1524672000000," +
            "\"gender\":1," +
            "\"intro\": \"\u9c7c\u9f99\u89c2\u8fb9\u5c0f\u5c71\u6751\uff0c\u6df1\u5c71\u91cc\u7684\u7f8e\u4eba\u7a9d\u3002" +
            "\\r\\n       \u4e61\u95f4\u5c0f\u5b50\u5076\u83b7\u5f02\u80fd\u533b\u672f\uff0c\u6355\u91ce\u9c7c\u91c7\u4ed9\u836f\uff0c" +
            "\u8d5a\u94b1\u53d1\u5c55\u5c71\u6751\uff0c\u4e3a\u5c0f\u5ac2\u5b50\u624e\u9488\uff0c" +
            "\u66ff\u767d\u5bcc\u7f8e\u63a8\u62ff\u2026\u2026" +
            "\\r\\n       \u624b\u5230\u75c5\u9664\uff0c" +
            "\u533b\u672f\u8d85\u795e\uff0c" +
            "\u5374\u6cbb\u4e0d\u597d\u5979\u4eec\u7684\u76f8\u601d\u75c5\u2026\u2026\"}," +
            "{\"bookId\": 4017,\"title\": \"\u4e07\u53e4\u5927\u5e1d\"," +
            "\"coverImage\": \"http://cdn-b.example/cover/book/688/cover" +
            ".jpg\",\"type\":\"\u7384\u5e7b\u4fee\u771f\"," +
            "\"author\":\"\u4f5c\u8005F\",\"status\":1," +
            "\"latestChapterSeq\":397," +
            "\"latestChapterName\":\"\u7b2c\u4e09\u767e\u4e5d\u5341\u516d\u7ae0 \u7075\u9b42\u62ab\u98ce\"," +
            "\"updateTime\":1515686400000," +
            "\"gender\":1," +
            "\"intro\": \"\u4e5d\u9704\u795e\u57df\u4e5d\u65b9\u5929\u5e1d\uff01\u7686\u662f\u60f3\u8981\u6253\u7834\u684e\u688f" +
            "\u6210\u4e3a\u771f\u795e\u83b7\u5f97\u6c38\u751f\uff01\u795e\u57df\u6700\u5f3a\u5927\u5929\u5e1d\u60ca\u4e91\u7684\u7231\u4eba\u4e3a\u6b64\u800c\u8bbe\u8ba1\u9677\u5bb3\u695a\u60ca" +
            "\u4e91\uff0c\u695a\u60ca\u4e91\u542b\u6068\u9668\u843d\uff0c\u767e\u5e74\u4e4b\u540e\u5f97\u4ee5\u91cd\u751f\uff0c\u6267\u638c\u8bf8\u5929\u661f\u8fb0\uff0c" +
            "\u4e00\u8def\u6740\u795e\u8bf8\u4f5b\uff0c\u4ee5\u795e\u7684\u7d2f\u7d2f\u767d\u9aa8\u4e3a\u9053\u8def\uff0c\u4ee5\u4f5b\u7684\u9c9c\u8840\u4e3a\u7ea2\u6bef\uff0c\u4ee5\u6740\u8bc1" +
            "\u9053\uff01\u91cd\u56de\u795e\u57df\uff01\u6210\u5c31\u771f\u795e\u4e4b\u795e\uff0c\u4e0d\u6b7b\u4e0d\u706d\uff01\"}," +
            "{\"bookId\": 32264,\"title\": \"\u8d85\u7ea7\u5c0f\u53f8\u673a\"," +
            "\"coverImage\": \"http://cdn-c.example/14208.jpg\",\"type\":\"\u90fd\u5e02\u5f02\u80fd;\u66a7\u6627\u751f\u6d3b\"," +
            "\"author\":\"\u4f5c\u8005G\",\"status\":2," +
            "\"latestChapterSeq\":1337," +
            "\"latestChapterName\":\"\u7b2c1337\u7ae0 \u7559\u4e0b\u7684\u4f20\u8bf4\"," +
            "\"updateTime\":1518278400000," +
            "\"gender\":1," +
            " \"intro\": \"\u3010\u4f5c\u8005\u6709\u8bdd\u8bf4\uff1a\u6bcf\u5929\u6700\u5c11\u66f4\u65b0\u56db\u7ae0\uff0c" +
            "\u611f\u8c22\u5927\u5bb6\u7684\u8ba2\u9605\u3011\u674e\u4e1c\u4ece\u5c0f\u65e0\u7236\u65e0\u6bcd\uff0c" +
            "\u5728\u4e00\u6b21\u8bef\u4f1a\u4e2d\u5931\u8db3\u5f97\u5230\u4e86\u91d1\u624b\u6307\uff01\u4ece\u6b64\u674e\u4e1c\u7684\u65e5\u5b50\u6709" +
            "\u4e86\u7ffb\u5929\u8986\u5730\u7684\u53d8\u5316\uff01\u91d1\u94b1\uff1f" +
            "\u6211\u6709\uff01\u7f8e\u5973\uff1f" +
            "\u4e0d\u7f3a\uff01\u4ec0\u4e48\u4ec0\u4e48\uff1f\u6211\u7f3a\u4ec0\u4e48\uff1f\u6211\u7f3a\u7684" +
            "\u662f\u600e\u4e48\u6446\u8131\u7f8e\u5973\u7ea0\u7f20\u7684\u529e\u6cd5\uff0c" +
            "\u600e\u4e48\u628a\u94b1\u82b1\u51fa\u53bb\u7684\u65b9\u5f0f\uff01\u90bb\u5bb6\u5c0f\u59b9\uff0c" +
            "\u5bf9\u6211\u767e\u4f9d\u767e\u987a\uff01\u9ad8\u51b7\u603b\u88c1\uff0c" +
            "\u5bf9\u6211\u4fef\u80f8\u79f0\u81e3\uff01\u6210\u719f\u5fa1\u59d0\uff0c" +
            "\u5bf9\u6211\u5343\u5a07\u767e\u5a9a\uff01\u4e14\u770b\u674e\u4e1c\u5982\u4f55\u5750\u62e5\u4ebf\u4e07\u5bb6\u4ea7\uff0c" +
            "\u6e38\u5203\u6709\u4f59\u7684\u6e38\u8d70\u5728\u5973\u4eba\u4e4b\u95f4\uff01\"}," +
            "{\"bookId\": 31164,\"title\": \"\u840c\u5b9d\u6765\u88ad\uff1a\u603b\u88c1\u7239\u5730\u592a\u96be\u7f20\"," +
            "\"coverImage\": \"http://cdn-c.example/31164-0.jpg\"," +
            "\"intro\": \"\u4e94\u5e74\u524d\u5510\u8bd7\u906d\u4eba\u9677\u5bb3\uff0c" +
            "\u5bb3\u6b7b\u4e86\u8584\u591c\u7684\u5b69\u5b50\uff0c" +
            "\u4e0b\u573a\u662f\u8584\u591c\u5c06\u5979\u9001\u5165\u76d1\u72f1\uff0c" +
            "\u5f04\u5f97\u4ed6\u4eec\u5510\u5bb6\u5bb6\u7834\u4eba\u4ea1\uff0c" +
            "\u800c\u4ed6\u4e0d\u77e5\uff0c" +
            "\u5510\u8bd7\u4e5f\u6000\u7740\u4ed6\u7684\u5b69\u5b50\u3002\n" +
            "\u4e94\u5e74\u540e\u5510\u8bd7\u51fa\u72f1\uff0c" +
            "\u8584\u591c\u903c\u8fd1\u5979\uff0c" +
            "\u201c\u60f3\u8981\u4f60\u7684\u5b69\u5b50\uff0c" +
            "\u5c31\u7ed9\u6211\u8fc7\u6765\u8d4e\u7f6a\uff01\u201d\n" +
            "\u5510\u8bd7\u7b11\u4e86\u7b11\uff0c" +
            "\u201c\u4f60\u7231\u8ba9\u4ed6" +
            "\u53eb\u8c01\u5988\uff0c" +
            "\u5c31\u53eb\u8c01\u5988\u3002" +
            "\u201d\n" +
            "\u8584\u591c\u6390\u7740\u5979\u7684\u8116\u5b50\uff0c" +
            "\u201c\u5750\u4e86\u4e94\u5e74\u7262\uff0c" +
            "\u4f60\u600e\u4e48\u8fd8\u662f\u90a3\u4e48\u72e0\uff01\u201d\n" +
            "\u201c\u662f\u554a\u3002" +
            "\u201d\u5510\u8bd7\u7b11\u7684\u773c\u775b\u90fd\u7ea2\u4e86\uff0c" +
            "\u201c\u6211\u5f53\u5e74\u53ef\u662f\u6740\u4eba\u72af\u5462\u3002" +
            "\u201d\n" +
            "\u540e\u6765\u4ed6\u624d\u77e5\u9053\uff0c" +
            "\u539f\u6765\u4ed6\u6b20\u5979\u4e00\u53e5\u9053\u6b49\u3002" +
            "\u800c\u5979\uff0c" +
            "\u5df2\u7ecf\u4e0d\u5728\u4e4e\u4e86\u2026\u2026\",\"type\":\"\u603b\u88c1\u8c6a\u95e8\",\"author\":\"\u4f5c\u8005H\"," +
            "\"status\":1," +
            "\"latestChapterSeq\":1191," +
            "\"latestChapterName\":\"\u95ef\u5165\u9886\u57df\uff0c\u4e0d\u5b89\u611f\u89c9\"," +
            "\"updateTime\":1542211200000," +
            "\"gender\":0}," +
            "{\"bookId\": 20084," +
            "\"title\": \"\u9690\u5a5a\u76db\u5ba0\uff1a\u603b\u88c1\u5927\u4eba\u6df1\u6df1\u7231\"," +
            "\"coverImage\": \"http://cdn-d.example/uploadfile/65/1500436948900.jpeg\"," +
            "\"intro\": \"\u4f20\u8a00\uff0c" +
            "\u5e1d\u90fd\u4e00\u624b\u906e\u5929\u7684\u5317\u51a5\u5bb6\u4e3b\u662f\u4e2a\u8eab\u6b8b\u75c5\u5f31\uff0c" +
            "\u8c8c\u4e11\u65e0\u6bd4\u7684\u534a\u6b7b\u8001\u5934\uff0c" +
            "\u590f\u521d\u521d\u4fe1\u4e86\u3002\u53ef\u773c\u524d\u8fd9\u4f4d\u8eab\u6750\u5a01\u731b\uff0c" +
            "\u82f1\u4fca\u9738\u9053\uff0c" +
            "\u7537\u6027\u8377\u5c14\u8499\u7206\u68da\u7684\u7537\u4eba\u662f\u4ec0\u4e48\u9b3c\uff1f" +
            "\u4ed6\u54ea\u91cc\u75c5\u6b8b\uff1f" +
            "\u54ea\u91cc\u8001\u4e86\uff1f" +
            "\u5168\u662f\u8c23\u8a00\uff01" +
            "\u660e\u660e\u5c31\u662f\u4e00\u53ea\u5403\u4eba\u4e0d\u5410\u9aa8\u5934\u7684\u997f\u72fc\uff0c" +
            "\u6280\u672f\u5f3a\u7684\u8ba9\u5979\u9003\u90fd\u9003\u4e0d\u6389\u3002\u5979\u771f\u60f3\u54ac\u6b7b\u4ed6\uff0c" +
            "\u201c\u4f60\u4e2a\u5927\u9a97\u5b50\uff01" +
            "\u4f60\u4e0d\u662f\u75c5\u6b8b\u4e86\u5417\uff1f" +
            "\u201d\u5996\u5b7d\u7537\u7b11\u7684\u65e0\u6bd4\u90aa\u9b45\uff0c" +
            "\u201c\u5b9d\u8d1d\uff0c" +
            "\u6709\u6ca1\u6709\u75c5\u6b8b\u2026\u2026" +
            "\u4f60\u518d\u8bd5\u8bd5\uff01\u201d\u5979\u597d\u60f3\u54ed\uff1a\u201c\u6211\u8981\u8ddf\u4f60\u79bb\u5a5a\uff01" +
            "\u201d\u7537\u4eba\u51b7\u51bd\u7684\u6a2a\u4e86\u5979\u4e00\u773c\uff0c" +
            "\u201c\u5ac1\u6211\uff0c" +
            "\u5f88\u59d4\u5c48\uff1f\u201d\u5c0f\u5973\u5b69\u79d2\u6002\uff0c" +
            "\u6cea\u773c\u6c6a\u6c6a\uff0c" +
            "\u201c\u4e0d\uff0c" +
            "\u4e0d\u59d4\u5c48\u2026\u2026\u201d\u51a5\u7237\u6b3a\u8eab\u800c\u4e0a\uff0c" +
            "\u4e24\u53ea\u5b9d\u5b9d\u7a81\u7136\u8e39\u6389\u623f\u95e8\uff0c" +
            "\u540c\u65f6\u4e3e\u7740\u624b\u91cc\u7684\u6c34\u67aa\u72c2\u55b7\uff0c" +
            "\u201c\u574f\u7238\u7238\uff0c" +
            "\u4e0d\u51c6\u6b3a\u8d1f\u9ebb\u9ebb\uff01\u201d\\n" +
            "\"," +

            "\"type\":\"\u73b0\u4ee3\u8a00\u60c5\", \"author\":\"\u4f5c\u8005I\",\"status\":2," +
            "\"latestChapterSeq\":652," +
            "\"latestChapterName\":\"\u7b2c652\u7ae0 " +
            "\u4eca\u665a\uff0c" +
            "\u4f60\u662f\u6211\u7684\uff08\u5927\u7ed3\u5c40\uff09\"," +
            "\"updateTime\":1532880000000," +
            "\"gender\":0},{\"bookId\":" +
            " 32594,\"title\": \"\u5382\u516c\u6709\u75be\uff0c" +
            "\u5a18\u5b50\u81ea\u91cd\"," +
            "\"coverImage\": \"http://cdn-d.example/uploadfile/img/201803051346098093" +
            ".jpg\"," +
            "\"intro\": \"\u548c\u4e00\u4e2a\u9e1f\u90fd\u6ca1\u6709\u813e\u6c14\u8fd8\u81ed\u7684\u7537\u4eba\u751f\u6d3b\u662f\u4ec0\u4e48\u6837\u7684\u611f\u89c9\uff1f" +
            "\\n\u987e\u9752\u841d\u8868\u793a\u5f88\u60c6\u6005\u3002\\n\u5ff5\u4ed6\u8eab\u4f53\u6709\u75be\uff0c" +
            "\u987e\u537f\u841d\u8868\u793a\u4e0d\u540c\u4ed6\u8ba1\u8f83\u3002\\n\u5979\u5c3d\u5fc3\u7684\u60f3" +
            "\u5f53\u597d\u5382\u516c\u7684\u597d\u59d0\u59b9\uff0c" +
            "\u53ef\u662f\u8c01\u77e5\u5382\u516c\u591c\u95f4\u5374\u6084\u6084\u7684\u722c\u8fdb\u5979\u7684\u88ab\u7a9d\uff0c" +
            "\u8ba9\u5979\u5e2e\u5fd9\u89e3\u51b3\u751f\u7406\u95ee\u9898\u2026\u2026\\n" +
            "\",\"type\":\"\u53e4\u4ee3\u8a00\u60c5\"," +
            "\"author\":\"\u4f5c\u8005J\",\"status\":1," +
            "\"latestChapterSeq\":550," +
            "\"latestChapterName\":\"\u7b2c550\u7ae0 \u540e\u6094\u4e3a\u4eba\"," +
            "\"updateTime\":1542211200000,\"gender\":0},{\"bookId\": " +
            "20072,\"title\": \"\u5a5a\u524d\u8bd5\u7231\uff1a\u603b\u88c1\uff0c" +
            "\u6162\u6162\u7231\"," +
            "\"coverImage\": \"http://cdn-d.example/uploadfile/65/1500429350226.jpeg\"," +
            "\"intro\": \"\u4e00\u573a\u4ea4\u6613\uff0c" +
            "\u5979\u6210\u4e86\u5510\u5bb6\u5c11\u592b\u4eba\uff0c" +
            "\u5374\u5728\u65b0\u5a5a\u591c\u72ec\u5b88\u7a7a\u623f\u3002\\\\n\u4e00\u6b21\u6b21\u5201\u96be\uff0c" +
            "\u5979\u9690\u5fcd\u4e0d\u53d1\uff0c" +
            "\u76f4\u5230\u8840\u8272\u67d3\u7ea2\u8863\u88f3\uff0c" +
            "\u5979\u5fc3\u5982\u6b7b\u7070\u3002\\\\n\u4e00\u7eb8\u5a5a\u7ea6\u5f7b\u5e95\u6495\u6bc1\uff0c" +
            "\u72ec\u81ea\u9003\u79bb\uff0c" +
            "\u53ea\u613f\u6b64\u751f\u4e0e\u4ed6\u518d\u65e0\u74dc\u845b\uff01\\\\n\u5374\u4e0d\u60f3\uff0c" +
            "\u518d\u6b21\u76f8\u9047\uff0c" +
            "\u4ed6\u5c06\u5979\u62b5\u5728\u5899\u89d2\uff0c" +
            "\u6ee1\u8138\u9738\u9053\u3002\\\\n\u201c\u5510\u5c11\u7237\uff0c" +
            "\u7537\u5973\u6388\u53d7\u4e0d\u4eb2\uff0c" +
            "\u8bf7\u4f60\u79bb\u5f00\u3002" +
            "\u201d\u82cf\u6db5\u9762\u65e0\u8868\u60c5\u3002" +
            "\\\\n\u7537\u4eba\u4e00\u8138\u65e0\u8d56\uff0c" +
            "\u628a\u5979\u76f4\u63a5\u625b\u8d77\uff0c" +
            "\u201c\u5c0f\u6db5\uff0c" +
            "\u6628\u65e5\u591c\u91cc\u4f60\u53ef\u4e0d\u662f\u8fd9" +
            "\u4e48\u8bf4\u7684\u3002" +
            "\u201d\\\\n\u534a\u9977\u8fc7\u540e\uff0c" +
            "\u7537\u4eba\u6c99\u54d1\u7684\u58f0\u97f3\u54cd\u8d77\uff0c" +
            "\u201c\u8fd8\u8981\u6211\u79bb\u5f00\u5417\uff1f\u201d\\\\n\u201c\u5514\u2026\u2026" +
            "\u4e0d\u8981\u2026\u2026\u201d\\\\n\"," +
            "\"type\":\"\u603b\u88c1\u8c6a\u95e8\",\"author\":\"\u4f5c\u8005K\",\"status\":2," +
            "\"latestChapterSeq\":499," +
            "\"latestChapterName\":\"\u7b2c499\u7ae0 \u756a\u5916\u56db\uff1a" +
            "\u547d\u4e2d\u7684\u514b\u661f\uff08\u5341\u4e8c\uff09\"," +
            "\"updateTime\":1509465600000," +
            "\"gender\":0}," +
            "{\"bookId\": 3053," +
            "\"title\": \"\u8fdc\u53e4\u8ff7\u60c5\uff1a\u7838\u4e2a\u91ce\u4eba\u5f53\u8001\u516c\"," +
            "\"coverImage\": \"http://cdn-b" +
            ".example/cover/book/545/cover.jpg\"," +
            "\"intro\": \"\u4f5c\u4e3a\u73b0\u4ee3\u4eba\u7684\u660e\u6b22\u6b22\u5374\u610f\u5916\u7684\u7a7f\u8d8a\u5230\u4e86\u539f\u59cb\u793e\u4f1a\u3002" +
            "\u5076\u9047\u91ce\u4eba\uff0c" +
            "\u5374\u53d8\u6210\u4e86\u4ed6\u7684\u59bb\u3002" +
            "\u5947\u8469\u7684\u8bed\u8a00\uff0c" +
            "\u5947\u8469\u7684\u6545\u4e8b\u2026\u2026\"," +
            "\"type\":\"\u7a7f\u8d8a\u67b6\u7a7a\",\"author\":\"\u4f5c\u8005L\"," +
            "\"status\":2," +
            "\"latestChapterSeq\":142," +
            "\"latestChapterName\":\"\u7b2c\u4e00\u767e\u56db\u5341\u4e8c\u7ae0\u3001" +
            "\u5404\u56de\u5404\u5bb6\"," +
            "\"updateTime\":1492150170000,\"gender\":0},{\"bookId\": 31424,\"title\": " +
            "\"\u795e\u533b\u72c2\u5983\uff1a\u90aa\u738b\u7684\u5fc3\u5c16\u5ba0\u59bb\"," +
            "\"coverImage\": \"http://cdn-e.example/upload/sourceCover/34/101044" +
            ".jpg\"," +
            "\"intro\": \"\u88ab\u5ae1\u59d0\u8bbe\u8ba1\uff0c" +
            "\u9519\u4e0a\u795e\u79d8\u7537\u5b50\u5e8a\u69bb\uff0c" +
            "\u58f0\u540d\u72fc\u85c9\u3002\u4e94\u5e74\u540e\uff0c" +
            "\u5979\u6d74\u8840\u5f52\u6765\uff0c" +
            "\u4e0d\u8c08\u60c5\u7231\uff0c" +
            "\u53ea\u4e3a\u590d\u4ec7\uff0c" +
            "\u5374\u88ab\u6743\u503e\u5929\u4e0b\u7684\u51b7\u9762\u6444\u653f\u738b\u76ef\u4e0a\u3002" +
            "\u201c\u738b\u7237\uff0c" +
            "\u59be\u8eab\u4e0d\u662f\u7b2c\u4e00\u6b21\u4e86\uff0c" +
            "\u8eab\u5b50\u65e9\u5c31\u4e0d\u5e72\u51c0" +
            "\u4e86\uff0c" +
            "\u8fde\u5b69\u5b50\u90fd\u6709\u4e86\uff0c" +
            "\u60a8\u73b0\u5728\u9000\u5a5a\u8fd8\u6765\u5f97\u53ca" +
            "\u3002" +
            "\u201d\u5782\u7738\u5047\u5bd0\u7684\u7537\u5b50\uff0c" +
            "\u8c41\u7136\u7741\u5f00\u53cc\u76ee\uff0c" +
            "\u7cbe\u5149\u8ff8\u5c04\uff1a" +
            "\u201c\u5a36\u4e00\u9001\u4e00\uff0c" +
            "\u7237\u8d5a\u4e86\u3002" +
            "\u201d\n\"," +
            "\"type\":\"\u53e4\u4ee3\u8a00\u60c5\",\"author\":\"\u4f5c\u8005M\",\"status\":1," +
            "\"latestChapterSeq\":805," +
            "\"latestChapterName\":\"\u5de8\u53d8\uff0c" +
            "\u5927\u666f\u60ca\u6362\u592917\"," +
            "\"updateTime\":1542297600000," +
            "\"gender\":0},{\"bookId\": 32291,\"title\": " +
            "\"\u51a5\u592b\u8981\u538b\u6211\"," +
            "\"coverImage\": \"http://cdn-c.example/14235.jpg\"," +
            "\"intro\": \"\u3010\u5df2\u5b8c\u7ed3" +
            "\u3011\u4eb2\u751f\u6bcd\u4eb2\u7ed9\u6211\u704c\u4e0b\u6c64\u836f\uff0c" +
            "\u903c\u6211\u548c\u50bb\u5b50\u5728\u4e00\u8d77\uff0c" +
            "\u5c31\u5728\u6211\u5feb\u8981\u5931\u5b88\u7684\u65f6\u5019\uff0c" +
            "\u50bb\u5b50\u5ffd\u7136\u66b4\u6bd9\u88ab\u9b3c" +
            "\u9644\u8eab\uff0c" +
            "\u4e3a\u4fdd\u6e05\u767d\u6211\u548c\u6076\u9b3c\u505a\u4e86\u4ea4\u6613\uff0c" +
            "\u4ece\u6b64\u2026\u2026\u201c\u4f60\u4e0d\u8bb2\u4fe1\u7528\uff01" +
            "\u8bf4\u597d\u4e0d\u78b0\u6211\u7684\u5462" +
            "\uff1f\u201d\u201c\u4f60\u8ddf\u9b3c\u8bb2\u4fe1\u7528\uff1f" +
            "\u201d\"," +
            "\"type\":\"\u6050\u6016\u7075\u5f02\",\"author\":\"\u4f5c\u8005N\"," +
            "\"status\":2," +
            "\"latestChapterSeq\":908," +
            "\"latestChapterName\":\"\u7b2c918\u7ae0 " +
            "\u5168\u5267\u7ec8\",\"updateTime\":1487952000000," +
            "\"gender\":0}]";

    /**
     * The writers here all chain serializeNulls() before create(), while the readers call only
     * create(). Keep that chain when adding a writer so its output is produced the same way as the others.
     */
    public static String chapterListToJson(List<NovelChapterList> chapterList ){
        // With serializeNulls, null fields are written as explicit nulls instead of being left
        // out; an element whose title is null gives "title":null. An empty list gives "[]", and a
        // null argument gives the text "null". The result has the shape that loadChapterList
        // expects to find in a row's json field.
        return  new GsonBuilder().serializeNulls().create().toJson(chapterList);
    }

    /**
     * Serializes one BookInfo with null fields kept, so the string can be read back by
     * jsonToBookInfo.
     */
    public static String bookInfoToJson(BookInfo bookInfo ){
        // Fields are written under their Java field names, the same names jsonToBookInfo matches
        // on when reading.
        return  new GsonBuilder().serializeNulls().create().toJson(bookInfo);
    }
    /**
     * Parses a JSON object into a new BookInfo. A null or empty json gives null, and malformed
     * text throws JsonSyntaxException.
     */
    public static BookInfo jsonToBookInfo(String json ){
        // BookInfo is not generic, so this TypeToken gives the same Type as BookInfo.class. A key
        // that is present with the value null sets that field to null, while an absent key leaves
        // the field as the object was created.
        return  new GsonBuilder().create().fromJson(json,new TypeToken<BookInfo>(){}.getType());
    }
    /**
     * Serializes a WebViewInfo with null fields kept, in the form jsonToWebViewInfo reads back.
     */
    public static String webViewInfoToJson(WebViewInfo webViewInfo ){
        // A new Gson is built for each call, so no configuration carries over from other methods.
        return  new GsonBuilder().serializeNulls().create().toJson(webViewInfo);
    }

    /**
     * Parses a JSON object into a WebViewInfo. A null or empty json gives null, and malformed text
     * throws JsonSyntaxException.
     */
    public static WebViewInfo jsonToWebViewInfo(String json ){
        // JSON keys that match no WebViewInfo field are skipped, and fields with no matching key
        // keep the values they were created with.
        return  new GsonBuilder().create().fromJson(json,new TypeToken<WebViewInfo>(){}.getType());
    }
    /**
     * Has the same body as webViewInfoToJson, so for the same object both return the same string.
     */
    public static String webViewInfoToJsonCopy(WebViewInfo webViewInfo ){
        // Built with serializeNulls like the other writers, so null fields appear explicitly in
        // the output.
        return  new GsonBuilder().serializeNulls().create().toJson(webViewInfo);
    }

    /**
     * Parses JSON into a WebViewBookInfo, a different target type from the WebViewInfo reader
     * above. A null or empty json gives null, and malformed text throws JsonSyntaxException.
     */
    public static WebViewBookInfo jsonToWebViewBookInfo(String json ){
        // Fields are matched to JSON keys by name, as in the other readers.
        return  new GsonBuilder().create().fromJson(json,new TypeToken<WebViewBookInfo>(){}.getType());
    }

    /**
     * Parses the built-in default-book constant into BookInfo objects on every call, so each
     * caller gets its own objects and can change them without affecting other callers. Each entry
     * carries bookId, title, coverImage, type, author, status, latestChapterSeq,
     * latestChapterName, updateTime, gender and intro keys. Gson fills the BookInfo fields whose
     * names match and ignores any key that matches no field. The entries have gender values of 1
     * and 0, so filtering them by gender splits them into two groups.
     */
    public static List<BookInfo> parseDefaultBooks() {
        // The TypeToken keeps the element type BookInfo so that Gson builds BookInfo objects
        // rather than maps. The \\r\\n sequences in the constant reach the JSON as escape
        // sequences, and Gson turns them into line breaks inside the intro text.
        List<BookInfo> bookInfos = new GsonBuilder().create().fromJson(BOOKS_JSON, new TypeToken<List<BookInfo>>() {
        }.getType());
        // Gson's fromJson can return null, for example for empty input. Replacing null with an
        // empty list means callers can always iterate over the result.
        return bookInfos == null ? new ArrayList() : bookInfos;
    }
    // Stored books, newest first, leaving out those saved with the opposite gender value
    public static List<BookInfo> loadBooksForGender(int gender) {
        // The result is a new ArrayList, so the caller can add or remove books without touching
        // the query result.
        List<BookInfo> libBooks = new ArrayList<BookInfo>();
        // Only a gender of 0 maps to 1; any other input maps to 0. For example, gender 0 gives 1
        // and keeps rows whose gender is not 1, while gender 1 (or 2, or -1) gives 0 and keeps
        // rows whose gender is not 0. An input outside 0 and 1 therefore behaves like 1.
        int reversGender = gender ==0?1:0;
        // notEq becomes an SQL "<>" test. If the Gender column can hold NULL, those rows fail the
        // test and are left out as well. orderDesc puts the largest cutTime first.
        List<BookInfo> list = BaseApplication.getDaoSession().getBookInfoDao().queryBuilder()
                .where(BookInfoDao.Properties.gender.notEq(reversGender))
                .orderDesc(BookInfoDao.Properties.cutTime)
                .list();
        // The database rows are copied in the order the query returned them, so the sort order is
        // kept.
        libBooks.addAll(list);
        // Never null. It is empty when no stored row passes the gender filter.
        return libBooks;
    }

}
