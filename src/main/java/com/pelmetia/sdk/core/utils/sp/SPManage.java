package com.pelmetia.sdk.core.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SY classes' preferences, opened once with the application context at start
 * (SYApplication.onCreate); the same context is what the SY classes read their shipped files with.
 */
public class SPManage {
    static final String SP_NAME = "sy_sp";

    private static SPManage instance;
    private Context context;
    private SharedPreferences sp;

    public static synchronized SPManage getInstance() {
        if (instance == null) {
            instance = new SPManage();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, so the singleton holds no activity. The given context
        // is used when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sp = this.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The context given to init, or null before it.
     */
    public Context getContext() {
        return context;
    }

    public void putString(String key, String value) {
        // apply is asynchronous, so the call returns before the value reaches disk.
        sp.edit().putString(key, value).apply();
    }
}
