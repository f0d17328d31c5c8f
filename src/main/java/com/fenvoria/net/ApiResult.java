/*
 * Wraps an HttpResponse's JSON body and marks the call failed only when that body has an "error"
 * key; an empty body counts as success.
 */
package com.fenvoria.net;

import android.util.Log;

import org.json.JSONObject;

public class ApiResult {
	private boolean isSuccess;
	private JSONObject body;

	ApiResult(HttpResponse response) throws Exception {
		this.body = response.getJSONObject();
		Log.d("ApiResult", this.body.toString());
		if(this.body.length() != 0 && this.body.has("error")) {
			this.isSuccess = false;
		} else {
			this.isSuccess = true;
		}
	}

	public boolean isSuccess() {
		return this.isSuccess;
	}

	public JSONObject getBody() {
		return body;
	}
}
