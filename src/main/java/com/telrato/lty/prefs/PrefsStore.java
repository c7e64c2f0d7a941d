/*
 * Wraps one SharedPreferences file in a lazily created, process-wide singleton that reads and
 * writes string, int and boolean values. One editor is created with the store and reused by every
 * put method. Each put commits at once, so the value is written to disk before the call returns.
 */
package com.telrato.lty.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrato.lty.base.BaseApplication;

/**
 * 自己包装一层
 */
public class PrefsStore {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;


    private final static String PREF_FILE_NAME = "IReader_pref";

    /**
     * Being volatile, together with the double check in getInstance, lets other threads see a
     * fully built store without taking the lock after the first call.
     */
    private static volatile PrefsStore instance;


    private PrefsStore() {
        // BaseApplication.getInstance() must already return the application when the first
        // getInstance call runs.
        preferences = BaseApplication.getInstance().getSharedPreferences(PREF_FILE_NAME, Context.MODE_MULTI_PROCESS);
        editor = preferences.edit();
    }


    public static PrefsStore getInstance() {
        if (null == instance) {
            synchronized (PrefsStore.class) {
                if (null == instance) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }



    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value)
    {
        editor.putString(key,value);
        editor.commit();
    }

    public void putInt(String key, int value)
    {
        editor.putInt(key,value);
        editor.commit();
    }
    public void putBoolean(String key,boolean value)
    {
        editor.putBoolean(key,value);
        editor.commit();
    }

    public int getInt(String key, int defaultValue)
    {
        return preferences.getInt(key,defaultValue);
    }
    public boolean getBoolean(String key, boolean defaultValue)
    {
        return preferences.getBoolean(key,defaultValue);
    }


}
