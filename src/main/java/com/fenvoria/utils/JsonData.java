/*
 * Assembles a JSON object of AppConfig values, DeviceInfo fields, package data and caller-supplied
 * entries, and computes MD5 signatures over parameter maps. The device fields come from the shared
 * DeviceInfo instance, so they hold empty strings and zeros unless its init methods ran first.
 * Signing sorts the keys, joins them as key=value pairs with '&', then appends '&' and the product
 * key before hashing.
 */
package com.fenvoria.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenvoria.exception.CrashUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonData {
    private static final String logTag = "BaseLib ARU";

    public static String encrypt(Context ctx, Map<String, Object> data) {
        if (null == ctx) {
            Log.e(logTag, "ga context is null, return");
            return "";
        }
        org.json.JSONObject jsonObj = new org.json.JSONObject();
        DeviceInfo deviceInfo = DeviceInfo.getInstance();

        try {
            jsonObj.put("channelId", AppConfig.getInstance().getChannelId());
            jsonObj.put("platform", 1);
            jsonObj.put("deviceId", deviceInfo.getDeviceId());
            jsonObj.put("deviceOs", deviceInfo.getOsName());
            jsonObj.put("deviceOsVersion", deviceInfo.getOsVersion());
            jsonObj.put("deviceName", deviceInfo.getModel());

            jsonObj.put("sdkVersion", AppConfig.getInstance().getSdkVersion());
            jsonObj.put("sdkAdapterVersion", AppConfig.getInstance().getSdkAdapterVersion());

            jsonObj.put("channelSdkVersion", AppConfig.getInstance().getChannelSdkVersion());

            jsonObj.put("productVersionCode", AppConfig.getInstance().getProductVersionCode());

            jsonObj.put("sessionId", AppConfig.getInstance().getSessionId());
            jsonObj.put("debugMode", AppConfig.getInstance().isDebugMode() ? 1 : 0);

            jsonObj.put("screenHeight", deviceInfo.getScreenHeight());
            jsonObj.put("screenWidth", deviceInfo.getScreenWidth());
            jsonObj.put("dpi", deviceInfo.getDpi());


            jsonObj.put("networkType", AppConfig.getInstance().getNetworkType());
            jsonObj.put("time", System.currentTimeMillis());
            jsonObj.put("packageName", ctx.getPackageName());
            jsonObj.put("packageSignature", CryptUtils.signature(ctx));


            // Caller entries are written last, so a key such as "time" in data replaces the
            // standard value. A null data map throws here and is only logged.
            for (String key : data.keySet()) {
                jsonObj.put(key, data.get(key));
            }

            Log.e("JsonData jsonObj", jsonObj.toString());
        } catch (Exception ex) {
            Log.e(logTag, "ga Exception");
            CrashUtils.printThrowableInfo(ex);
        }

        jsonObj.toString();
        return "";
    }

    public static String getMd5Sign(Map<String, String> params) {

        Log.d(logTag, "before md5: " + buildQuery(params));

        // Example: {b=2, a=1} with product key K hashes "a=1&b=2&K", and an empty map hashes "&K".
        String sign = CryptUtils.md5(buildQuery(params) + "&" + AppConfig.getInstance().getProductKey());
        if (TextUtils.isEmpty(sign)) {
            Log.e(logTag, "gs error sign = " + sign);
        }

        return sign;
    }

    /**
     * 将参数按 key 排序后拼接成查询字符串
     *
     * @param params 键值对
     * @return 返回 key1=value1&key2=value2 形式的字符串
     */
    private static String buildQuery(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Natural String order is case-sensitive, so "Zone" sorts before "appId".
        Collections.sort(keys);

        StringBuilder result = new StringBuilder();
        for (int index = 0; index < keys.size(); index++) {
            String key = keys.get(index);
            // A null value is appended as the text "null".
            String value = params.get(key);

            // The first pair gets no leading '&', so there is no separator at either end.
            if (index == 0) {
                result.append(key);
                result.append("=");
                result.append(value);
            } else {
                result.append("&");
                result.append(key);
                result.append("=");
                result.append(value);
            }
        }
        return result.toString();
    }
}
