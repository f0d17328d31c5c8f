package com.quatavan.android.utils;

import android.util.Log;

/**
 * YW平台日志
 */
public class YWLogger {
    private static final String TAG = "YWLogger";

    /**
     * Logs String.format(format, args), e.g. d("%s: %s", activity, bundle).
     */
    public static void d(String format, Object... args) {
        // Always logs at debug level under one tag. A literal '%' in format must be written '%%'.
        Log.d(TAG, String.format(format, args));
    }
}
