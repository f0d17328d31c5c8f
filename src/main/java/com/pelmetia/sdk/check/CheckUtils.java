package com.pelmetia.sdk.check;

import com.pelmetia.sdk.core.utils.LogUtils;
import com.pelmetia.sdk.core.utils.sp.SPManage;

/**
 * Records the result of the SDK's start-up check in the SY preferences, so later steps can read
 * how far the start got (SYApplication records "INIT").
 */
public class CheckUtils {
    static final String KEY_RESULT = "check_result";

    private static CheckUtils instance;

    public static synchronized CheckUtils getInstance() {
        if (instance == null) {
            instance = new CheckUtils();
        }
        return instance;
    }

    /**
     * Stores the result; SPManage must have been initialized first, as SYApplication does.
     */
    public void setResult(String result) {
        LogUtils.i("CheckUtils", "check result: " + result);
        // apply writes to disk in the background, but a read right after still sees the value.
        // Each call overwrites the earlier result under the same key.
        SPManage.getInstance().putString(KEY_RESULT, result);
    }
}
