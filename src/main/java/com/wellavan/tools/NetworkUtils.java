package com.wellavan.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.fenvoria.utils.AndroidUtil;
import com.wellavan.x5yx.BaseActivity;

public class NetworkUtils {

	public static boolean IsNetWorkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * "WIFI", "MOBILE" or "NONE", as the page gets it from GetNetworkType.
	 */
	public static String GetNetworkType(Context context) {
		return AndroidUtil.getNetworkType(context);
	}

	/**
	 * Called when the network is lost: the game screen shows the wait image, whose tap reloads
	 * once the network is back, and the system network settings open. Without an activity the
	 * settings open from the application in a new task.
	 */
	public static void OpenSetting(Application app, Activity activity) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		if (activity == null) {
			// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
			// startActivity throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			app.startActivity(intent);
			return;
		}
		// Only a BaseActivity shows the wait image. Any other activity just opens the settings.
		if (activity instanceof BaseActivity)
			((BaseActivity) activity).showWaitNetwork();
		activity.startActivity(intent);
	}
}
