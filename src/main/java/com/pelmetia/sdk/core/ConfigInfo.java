package com.pelmetia.sdk.core;

import android.content.Context;

import com.pelmetia.sdk.core.utils.LogUtils;
import com.pelmetia.sdk.core.utils.sp.SPManage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The SY settings the app ships in assets/sy_config.json (cp_game_id and the like), read once
 * through the context SPManage was initialized with.
 */
public class ConfigInfo {
    static final String FILE_NAME = "sy_config.json";

    private static ConfigInfo instance;
    private Map<String, Object> configInfo;

    public static synchronized ConfigInfo getInstance() {
        if (instance == null) {
            instance = new ConfigInfo();
        }
        return instance;
    }

    /**
     * The settings as a map; empty (and read again on the next call) while SPManage has no
     * context yet or the file can't be read.
     */
    public synchronized Map<String, Object> getConfigInfo() {
        // Cached only after a successful read; a failed read is tried again on the next call.
        if (configInfo != null) {
            return configInfo;
        }
        Map<String, Object> map = new HashMap<>();
        Context context = SPManage.getInstance().getContext();
        if (context == null) {
            // Returns an empty map without caching it, e.g. when called before SPManage.init.
            return map;
        }
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // All bytes are gathered before decoding, so a multibyte character split across two
            // reads stays intact.
            JSONObject obj = new JSONObject(out.toString("UTF-8"));
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their JSON types (String, Integer, JSONObject and so on); they are
                // not all strings.
                map.put(key, obj.get(key));
            }
            configInfo = map;
        } catch (IOException | JSONException e) {
            LogUtils.i("ConfigInfo", "can't read " + FILE_NAME + ": " + e);
        }
        return map;
    }
}
