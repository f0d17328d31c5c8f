/*
 * Process-wide uncaught-exception handler kept as a single instance. init creates it with the
 * first non-null context. setDefaultHandler saves the current default handler and installs this
 * one. On a crash, uncaughtException sends the error straight to the server through Connect, then
 * passes it to the saved handler, or kills the process if no handler was saved.
 */
package com.fenvoria.exception;

import android.content.Context;
import android.util.Log;

import com.fenvoria.net.Connect;
import com.fenvoria.utils.CalviFenLog;

public class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {

	/**
	 * volatile so that the unlocked null check in init sees a fully built instance.
	 */
	private volatile static CrashHandler instance;
	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
	private static Context context = null;
	
	/**
	 * 单例
	 */
	public static CrashHandler init(Context c) {
		if (instance == null) {
			synchronized (CrashHandler.class) {
				// A null context with no instance yet returns null. Once the instance exists, init
				// returns it for any argument and ignores the new context.
				if(c == null) {
					Log.e("BaseLib ExH", "ExHandler getInstance context is null");
					return null;
				}
				if (instance == null) {
					instance = new CrashHandler();
					context = c;
					CalviFenLog.d("BaseLib ExH", "ExHandler getInstance mContext = "+context);
				}
			}
		}
		return instance;
	}
	
	public void setDefaultHandler() {
		if(context == null) {
			Log.e("BaseLib ExH", "ExHandler init context is null");
		}else {
			// Saved before replacing it, so the earlier handler still runs after the report.
			uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

    @Override
	public void uncaughtException(Thread thread, final Throwable exception) {
		CalviFenLog.d("BaseLib ExH", "ExHandler uncaughtException");
		if(context == null) {
			Log.e("BaseLib ExH", "ExHandler uncaughtException context is null");
		}else {
			String uid = "";
	    	// Reported directly rather than through CrashFile, with an empty uid and no callback.
	    	Connect.getInstance().reportCrash(context,
					uid,
	    			"",
	    			CrashCollector.gameRoleName,
	    			exception.toString(),
	    			CrashUtils.ThrowableToString(exception),
	    			"1",
	    			"0",
	    			"1",
	    			null);
			
	    	CrashUtils.printThrowableInfo(exception);
			if(uncaughtExceptionHandler != null) {
				CalviFenLog.d("BaseLib ExH", "ExHandler uncaughtException...if");
				uncaughtExceptionHandler.uncaughtException(thread, exception);
			}else {
				CalviFenLog.d("BaseLib ExH", "ExHandler uncaughtException...else");
				// Without an earlier handler, ends the process itself.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}
}
