package com.wellavan.tools;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * Log wrapper for the shell: errors and warnings always go to logcat, debug output only when
 * IsDebug is set (GameApplication sets it from the app's debuggable flag). The parts of one call
 * are joined with spaces.
 */
public class Logger {
	/**
	 * Debug lines are dropped while this is false.
	 */
	public static boolean IsDebug = false;

	private static final String TAG = "fjwl";

	public static void e(String... msgs) {
		Log.e(TAG, join(msgs));
	}

	public static void w(String... msgs) {
		Log.w(TAG, join(msgs));
	}

	public static void d(String... msgs) {
		if (IsDebug)
			Log.d(TAG, join(msgs));
	}

	/**
	 * Logs every field of obj as name=value under the given title.
	 */
	public static void Print(Object obj, String title) {
		// Logs through d, so nothing appears unless IsDebug is set. Only fields declared on obj's
		// own class are listed; superclass fields are not.
		StringBuilder sb = new StringBuilder(title).append(':');
		for (Field field : obj.getClass().getDeclaredFields()) {
			try {
				field.setAccessible(true);
				sb.append('\n').append(field.getName()).append('=').append(field.get(obj));
			} catch (Exception e) {
				// A field that cannot be read shows as "name?" and does not stop the listing.
				sb.append('\n').append(field.getName()).append('?');
			}
		}
		d(sb.toString());
	}

	private static String join(String[] msgs) {
		StringBuilder sb = new StringBuilder();
		for (String msg : msgs) {
			if (sb.length() > 0)
				sb.append(' ');
			// A null part is written as "null".
			sb.append(msg);
		}
		return sb.toString();
	}
}
