/*
 * Stores app settings in one private SharedPreferences file through static getters and setters.
 * Each opens the file from the application instance, and each write commits a new editor at once.
 * Named keys cover night mode, updates, gender, install state, bookshelf, reading source, Wi-Fi
 * caching and two time values, while the generic int and string methods accept any key. Search
 * history is kept under one key as a JSON list of strings, newest first, and is read back capped
 * to ten entries.
 */
package com.telrato.lty.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.telrato.lty.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * SaveData存储工具类
 */
public class SpUtils {

    /**
     * Every method here uses this file name, so a key written through the generic methods and a
     * named key share the same store.
     */
    private static final String PREF_NAME = "sp_name_junyuemianfeibook"; // SharedPreferences USERINFO
    /**
     * 夜间模式按钮开关
     */
    private static final String KEY_NIGHT_MODE = "isnight";
    /**
     * 升级APK
     */
    private static final String KEY_APK_UPDATE = "apk_update";
    /**
     * 选择的性别
     */
    private static final String KEY_GENDER_SELECT = "gender_select";
    /**
     * 性别只显示一次
     */
    private static final String KEY_GENDER_ONE_OPEN = "gender_oneopen";
    /**
     * wifi下自动缓存
     */
    private static final String KEY_WIFI_AND_LOCAL = "wifi_and_bendi";
    /**
     * 搜索历史记录
     */
    private static final String KEY_SEARCH_HISTORY = "SEARCH_HISTORY";
    /**
     * 本地有保存的书架数据
     */
    private static final String KEY_BOOKSHELF_DATA = "bookshelf_data";
    /**
     * 程序是否已安装
     */
    private static final String KEY_INSTALL = "install";
    /**
     * 保存的时间记录
     */
    private static final String KEY_LONG_TIME = "long_time";
    /**
     * Holds an int, while KEY_LONG_TIME holds a long. SharedPreferences throws ClassCastException
     * when a key is read as a type other than the one stored, so the two keys must stay apart.
     */
    private static final String KEY_LONG_TIME_SECONDARY = "long_time_secondary";
    /**
     * 书籍阅读页选择的书籍源
     */
    private static final String KEY_BOOK_READ_SOURCE = "bookread_laiyuan";


    /**
     * Uses commit, which writes to disk before returning, as does every setter in this class.
     * isNightMode reads false when nothing is stored.
     */
    public static void setNightMode(boolean sel) {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit(); // 获取编辑器
        editor.putBoolean(KEY_NIGHT_MODE, sel);
        editor.commit(); // 提交修改
    }

    public static boolean isNightMode() {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        return userinfo.getBoolean(KEY_NIGHT_MODE, false);
    }

    /**
     * getApkUpdate returns 0 when nothing has been stored, so an unset value reads the same as a
     * stored 0.
     */
    public static void setApkUpdate(int sel) {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit(); // 获取编辑器
        editor.putInt(KEY_APK_UPDATE, sel);
        editor.commit(); // 提交修改
    }

    public static int getApkUpdate() {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        return userinfo.getInt(KEY_APK_UPDATE, 0);
    }

    /**
     * Stored with putLong, so getLongTime, which uses getLong, is the matching reader. It returns
     * 0 when the key is unset.
     */
    public static void setLongTime(long sel) {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit(); // 获取编辑器
        editor.putLong(KEY_LONG_TIME, sel);
        editor.commit(); // 提交修改
    }

    public static long getLongTime() {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        return userinfo.getLong(KEY_LONG_TIME, 0L);
    }

    /**
     * getGenderSelect returns 0 until a choice is stored.
     */
    public static void setGenderSelect(int sel) {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit(); // 获取编辑器
        editor.putInt(KEY_GENDER_SELECT, sel);
        editor.commit(); // 提交修改
    }

    public static int getGenderSelect() {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        return userinfo.getInt(KEY_GENDER_SELECT, 0);
    }

    /**
     * putBoolean takes a primitive boolean, so the Boolean is unboxed and a null argument throws
     * NullPointerException before anything is written.
     */
    public static void setGenderOneOpen(Boolean again) {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit(); // 获取编辑器
        editor.putBoolean(KEY_GENDER_ONE_OPEN, again);
        editor.commit(); // 提交修改
    }

    /**
     * Reads false until setGenderOneOpen stores a value.
     */
    public static boolean isGenderOneOpen() {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        return userinfo.getBoolean(KEY_GENDER_ONE_OPEN, false);
    }

    /**
     * 程序首次安装
     */
    public static boolean isInstalled() {
        // Reads false on a fresh install until setInstalled(true) is committed.
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        return userinfo.getBoolean(KEY_INSTALL, false);
    }

    /**
     * Unboxes install, so a null argument throws, as in setGenderOneOpen.
     */
    public static void setInstalled(Boolean install) {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit(); // 获取编辑器
        editor.putBoolean(KEY_INSTALL, install);
        editor.commit(); // 提交修改
    }

    /**
     * 本地书架有没有数据
     */
    public static void setBookshelfData(Boolean bookshelf) {
        // Unboxes bookshelf, so a null argument throws NullPointerException.
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit(); // 获取编辑器
        editor.putBoolean(KEY_BOOKSHELF_DATA, bookshelf);
        editor.commit(); // 提交修改
    }

    /**
     * Reads false until setBookshelfData stores true.
     */
    public static boolean hasBookshelfData() {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        return userinfo.getBoolean(KEY_BOOKSHELF_DATA, false);
    }

    /**
     * 阅读页的书籍源，默认true
     */
    public static void setBookReadSource(Boolean source) {
        // Unboxes source, so a null argument throws before the write.
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit(); // 获取编辑器
        editor.putBoolean(KEY_BOOK_READ_SOURCE, source);
        editor.commit(); // 提交修改
    }

    /**
     * Unlike the other flags, this one reads true when nothing is stored.
     */
    public static boolean isBookReadSource() {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        return userinfo.getBoolean(KEY_BOOK_READ_SOURCE, true);
    }

    /**
     * 设置wifi下自动缓存的选项
     */
    public static void setWifiAndLocal(Context context, int position) {
        // Stores position as given. The -1 default on read keeps an unset choice apart from
        // position 0.
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit(); // 获取编辑器
        editor.putInt(KEY_WIFI_AND_LOCAL, position);
        editor.commit(); // 提交修改
    }

    /**
     * 获取wifi下自动缓存的选项，默认-1
     */
    public static int getWifiAndLocal(Context context) {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        return userinfo.getInt(KEY_WIFI_AND_LOCAL, -1);
    }

    /**
     * Reads the int that setLongTimeWithContext stores under the secondary key, not the long from
     * setLongTime. It returns 0 when the key is unset.
     */
    public static int getLongTimeWithContext(Context mcontext) {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        return userinfo.getInt(KEY_LONG_TIME_SECONDARY, 0);
    }

    /**
     * 保存时间记录
     */
    public static void setLongTimeWithContext(Context mcontext, int longTime) {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit(); // 获取编辑器
        editor.putInt(KEY_LONG_TIME_SECONDARY, longTime);
        editor.commit(); // 提交修改
    }

    /**
     * Returns 0 for a missing key. getIntPrefOrDefault lets a caller choose another default.
     */
    public static int getIntPref(String key) {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        return userinfo.getInt(key, 0);
    }

    public static int getIntPrefOrDefault(String key, int def) {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        return userinfo.getInt(key, def);
    }

    /**
     * Accepts any key, including the named keys above. Storing an int under a key that another
     * getter reads as a boolean or long makes that getter throw ClassCastException.
     */
    public static void setIntPref(String key, int value) {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit(); // 获取编辑器
        editor.putInt(key, value);
        editor.commit(); // 提交修改
    }

    /**
     * Returns the empty string for a missing key, which getSearchHistory treats as no history.
     */
    public static String getStringPref(String key) {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        return userinfo.getString(key, "");
    }

    public static String getStringPrefOrDefault(String key, String def) {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        return userinfo.getString(key, def);
    }

    public static void setStringPref(String key, String value) {
        SharedPreferences userinfo = BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit(); // 获取编辑器
        editor.putString(key, value);
        editor.commit(); // 提交修改
    }

    /**
     * Parses the stored JSON array and copies at most its first ten entries, indices 0 to 9, into
     * a new list. With 15 saved entries the result has 10. An empty or missing value gives an
     * empty list.
     */
    public static List<String> getSearchHistory() {
        String history = getStringPref(KEY_SEARCH_HISTORY);
        List<String> showList = new ArrayList<>();

        if (TextUtils.isEmpty(history)) {
            return showList;
        } else {
            List<String> savedList = new ArrayList<>();
            // Gson reads the value as List<String> through the TypeToken. Malformed JSON makes
            // fromJson throw, and that exception passes to the caller.
            savedList = new GsonBuilder().serializeNulls().create().fromJson(history, new
                    TypeToken<List<String>>() {
                    }.getType());
            if (savedList.size() > 0) {
                for (int i = 0; i < savedList.size(); i++) {
                    if (i <= 9)
                        showList.add(savedList.get(i));
                }
            }
            return showList;
        }
    }


    /**
     * Example: with history [b, a], adding a stores [a, b]. Adding c to ten entries stores eleven,
     * but the next read returns only the first ten, so the oldest entry drops out.
     */
    static public void addSearchHistory(String searchWords) {
        List<String> history = getSearchHistory();
        //先移除，重新加，保证添加的记录始终在集合的前面
        history.remove(searchWords);
        history.add(0, searchWords);
        setStringPref(KEY_SEARCH_HISTORY, new GsonBuilder().serializeNulls().create().toJson(history));
    }

    /**
     * Removes the first entry equal to searchWords and rewrites the list. Because the read is
     * capped at ten, any stored entries past the tenth are also dropped by this write.
     */
    static public void removeSearchHistory(String searchWords) {
        List<String> history = getSearchHistory();
        history.remove(searchWords);
        setStringPref(KEY_SEARCH_HISTORY, new GsonBuilder().serializeNulls().create().toJson(history));
    }
}
