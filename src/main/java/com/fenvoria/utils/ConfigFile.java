package com.fenvoria.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFile {
	public static String getClassName() {
		return ConfigFile.class.getName();
	}
	public static void load(Context ctx) {
		addToAppConfig(ctx, "channel.json");
	}

	/**
	 * Returns "" when the asset is missing or cannot be read; the caller treats that as "no
	 * config".
	 */
	private static String getContent(Context ctx, String fileName) {
		String content = "";
		try {
			InputStream is = ctx.getAssets().open(fileName);

			// available() is trusted to be the full asset size and a single read() to fill the
			// buffer.
			int size = is.available();

			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];

			is.read(buffer);

			// Convert the buffer into a string.
			content = new String(buffer, "UTF-8");
			is.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return content;
	}
	private static void addToAppConfig(Context ctx, String fileName) {
		String content = getContent(ctx, fileName);
		if (content.equals("")) {
			return;
		}
		//1.先解密
		if (!content.trim().startsWith("{")) {
			content = CryptUtils.aesDecrypt(content, ParamsUtils.getAesKey());
		}
		//2.再解析
		try {
			JSONObject json = new JSONObject(content);
			Iterator<String> iterator = json.keys();
			String key = null;
			Object value = null;
			while (iterator.hasNext()) {
				key = iterator.next();
				// Each value is stored as parsed, so the sdkApiServer array stays a JSONArray for
				// getApiServerList.
				value = json.get(key);
				AppConfig.getInstance().addConfigValue(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


}
