package com.fenvoria.net;

import android.app.Activity;
import android.content.Context;

import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.exception.CrashUtils;
import com.fenvoria.notifier.CrashNotifier;
import com.fenvoria.notifier.LoginNotifier;
import com.fenvoria.utils.ThreadPool;

import org.json.JSONObject;

/**
 * Runs the backend calls the SDK makes by itself (login check, crash upload) on the ThreadPool and
 * answers their notifiers from that worker thread, not from the UI thread.
 */
public class Connect {
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile Connect instance;
	// One ApiRequest keeps the server that answered last; calls on it are serialized, since a
	// request walks its server list while updateServerList refills it.
	private final ApiRequest apiRequest = new ApiRequest();

	public static Connect getInstance() {
		if (instance == null) {
			synchronized (Connect.class) {
				if (instance == null) {
					instance = new Connect();
				}
			}
		}
		return instance;
	}

	/**
	 * Checks the channel login with the backend. A body without "error" gives onSuccess with its
	 * uid and user_name; a refusal gives onFailed(error, "code=" + code), and a failed request
	 * onFailed(message, "code=-1").
	 */
	public void login(final Activity activity, final ChannelUser channelUser, final LoginNotifier notifier, final String sign) {
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Body stays null when the request throws, which leads to the onFailed branch with
				// "code=-1".
				JSONObject body = null;
				boolean isSuccess = false;
				String error = null;
				try {
					ApiResult result;
					synchronized (apiRequest) {
						// Refreshed inside the same lock as the request, so no other call can
						// change the list while this request walks it.
						apiRequest.updateServerList();
						result = apiRequest.usersCheckLogin(activity, channelUser.getUserId(), "", channelUser.getToken(), sign);
					}
					body = result.getBody();
					isSuccess = result.isSuccess();
				} catch (Exception e) {
					CrashUtils.printThrowableInfo(e);
					// The message may be null, so onFailed can receive a null message.
					error = e.getMessage();
				}

				// Notifiers are called after the lock is released, so a slow listener does not
				// hold up other requests.
				if (body == null) {
					notifier.onFailed(error, "code=-1");
				} else if (isSuccess) {
					UserInfo userInfo = new UserInfo();
					userInfo.setUid(body.optString("uid"));
					userInfo.setUserName(body.optString("user_name"));
					notifier.onSuccess(userInfo);
				} else {
					// A body such as {"error":"bad token","code":"1001"} gives onFailed("bad
					// token", "code=1001"). A missing code gives "code=".
					notifier.onFailed(body.optString("error"), "code=" + body.optString("code"));
				}
			}
		});
	}

	/**
	 * Uploads one crash report; the notifier, which may be null, hears whether the backend took it.
	 */
	public void reportCrash(final Context context, final String uid, final String userName, final String roleName,
			final String eType, final String eTrace, final String eNum, final String crashNode, final String isCrash,
			final CrashNotifier notifier) {
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				boolean isSuccess = false;
				try {
					ApiResult result;
					synchronized (apiRequest) {
						apiRequest.updateServerList();
						result = apiRequest.reportCrash(context, uid, userName, roleName, eType, eTrace, eNum, crashNode, isCrash);
					}
					isSuccess = result.isSuccess();
				} catch (Exception e) {
					// Any failure, including a thrown exception, leaves isSuccess false and ends
					// in onFailed.
					CrashUtils.printThrowableInfo(e);
				}

				// With a null notifier the upload still runs, and its outcome is dropped.
				if (notifier != null) {
					if (isSuccess) {
						notifier.onSuccess();
					} else {
						notifier.onFailed();
					}
				}
			}
		});
	}
}
