package com.tellerel.sdk2.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sdk2's stored values, in the app's "kyzh_sp" preferences.
 */
public class SPUtils {
    /** The app version the stored app name belongs to. */
    public static final String KYZH_VERSION = "kyzh_version";
    /** The app name the update service gave last. */
    public static final String KYZH_APPNAME = "kyzh_appname";

    private final SharedPreferences sp;

    public SPUtils(Context context) {
        // Every SPUtils instance shares this one file, which only this app can read.
        sp = context.getSharedPreferences("kyzh_sp", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read from sp at once.
        sp.edit().putString(key, value).apply();
    }
}
