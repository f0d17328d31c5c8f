/*
 * Declares the AppIdsUpdater callback, whose OnIdsValid receives an oaid string.
 */
package com.wellavan.tools;

import android.content.Context;

public class OaidHelper {

	public  interface AppIdsUpdater {
		void OnIdsValid(String oaid);
	}

	public OaidHelper(Context cxt, AppIdsUpdater callback) {
	}
	private AppIdsUpdater _listener;

}
