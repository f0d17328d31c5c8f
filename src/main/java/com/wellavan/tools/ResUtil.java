package com.wellavan.tools;

import android.app.Activity;

/**
 * Looks resources up by name in the app's own package, so adapters can name layouts and views
 * as strings.
 */
public class ResUtil {

	/**
	 * getLayout and getId need init to have been called with an activity first.
	 */
	private static Activity activity;

	public static void init(Activity activity) {
		ResUtil.activity = activity;
	}

	public static int getLayout(String name) {
		return getIdentifier(name, "layout");
	}

	public static int getId(String name) {
		return getIdentifier(name, "id");
	}

	private static int getIdentifier(String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists.
		return activity.getResources().getIdentifier(name, type, activity.getPackageName());
	}
}
