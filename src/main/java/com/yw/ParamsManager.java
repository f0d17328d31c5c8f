package com.yw;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * YW参数: the platform's parameters (such as "flag", the channel's code), read once from
 * assets/yw_params.properties.
 */
public class ParamsManager {
    private static final String TAG = "ParamsManager";
    private static final String FILE = "yw_params.properties";
    /**
     * Made when the class loads. Its parameters stay empty until init runs.
     */
    private static final ParamsManager instance = new ParamsManager();

    public static ParamsManager getInstance() {
        return instance;
    }

    private final Properties params = new Properties();
    private boolean init;

    private ParamsManager() {
    }

    public boolean isInit() {
        return init;
    }

    /**
     * Marks the manager as initialised even when the file can't be read, so every parameter is
     * then "".
     */
    public void init(Context context) {
        // try-with-resources closes the stream even when loading fails.
        try (InputStream in = context.getAssets().open(FILE)) {
            params.load(in);
        } catch (IOException e) {
            Log.e(TAG, "read " + FILE + " failed: " + e.getMessage());
        }
        // Calling init again loads the file once more into the same Properties, and a repeated key
        // takes the later value.
        init = true;
    }

    public String getStringParam(String key) {
        // A missing key gives "", never null.
        return params.getProperty(key, "");
    }
}
