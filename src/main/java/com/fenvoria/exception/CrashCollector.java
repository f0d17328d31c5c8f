/*
 * Collects errors and sends them to a server. init stores the context and installs CrashHandler as
 * the process-wide default handler. reportError writes a handled error, tagged with the user id
 * and role name, into a local log through CrashFile. uploadExLogContent runs on a pool thread at
 * most once per interval: it loads that log into crashList and sends the entries one at a time,
 * each successful send starting the next and the last one clearing the log. Until init succeeds,
 * the other methods only log and return.
 */
package com.fenvoria.exception;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenvoria.User;
import com.fenvoria.entity.Crash;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.net.Connect;
import com.fenvoria.notifier.CrashNotifier;
import com.fenvoria.utils.CalviFenLog;
import com.fenvoria.utils.ThreadPool;

import java.util.ArrayList;

public class CrashCollector {
	
	/**
	 * Filled from the log file on the pool thread and read again in the upload callbacks.
	 */
	private static ArrayList<Crash> crashList = new ArrayList<Crash>();
	/**
	 * Position of the next entry to send; it advances only on a successful send, so after a
	 * failure it still points at the failed entry.
	 */
	private static int crashIndex = 0;
	/**
	 * Start time of the last upload; the initial 0 lets the first call pass the interval check.
	 */
	public static long startTimeMillis = 0;
	private static boolean isInitSuccess = false;
	private static final String logTag = "KYSDK CrashCollector";
	private static Context context = null;
	/**
	 * 300 * 1000 = 300000 ms, which is five minutes between upload attempts.
	 */
	public static final int UPLOAD_INTERVAL_MILLIS = 300*1000;
	/**
	 * Read when each error is reported, here and by CrashHandler, so set it before errors are
	 * expected.
	 */
	public static String gameRoleName = "";
	  
	
	public static void init(Context c) {
		try {
			if(c == null) {
				Log.e("BaseLib ExC", "=>ExCollector init context is null");
			}else {
				// Makes repeated init calls do nothing, so the default handler is not installed
				// over itself.
				if(!isInitSuccess){
					context = c; 
					CrashHandler exHandler = CrashHandler.init(c);
			        if(exHandler != null) {
			        	exHandler.setDefaultHandler();
			        }else {
			        	Log.e("BaseLib ExC", "=>ExCollector init exHandler is null");
					}  
					isInitSuccess = true;
				}
			}
		}catch(Exception e) {
			Log.e("BaseLib ExC", "=>ExCollector init Exception = "+e.getMessage());
			CrashUtils.printThrowableInfo(e);
		}
	}
	
	public static void reportError(final Throwable e, CrashNode excpNode) {
		try {
			CalviFenLog.d("BaseLib ExC", "=>reportError");
			if(context == null) {
				CalviFenLog.d("BaseLib ExC", "=>reportError...return");
			}else {
				// Gives the stage's numeric code as text, e.g. PAY gives "3"; a null excpNode
				// throws here and is only logged by the catch below.
				String crashNode = excpNode.toString();
				String uid = "";
				UserInfo infoBean = User.getInstance().getUserInfo();
				CalviFenLog.d("BaseLib ExC", "=>reportError...crashNode:"+crashNode);
				if(infoBean != null) {
					// The uid stays "" when there is no user info or its uid is empty.
					if(infoBean.getUid() != null && !TextUtils.isEmpty(infoBean.getUid())) {
						uid = infoBean.getUid();
					}
				}
				CalviFenLog.d("BaseLib ExC", "=>reportError...saveExLog2Internal");
				CrashFile.getInstance(context).saveExLog2Internal(uid, "", gameRoleName, e, crashNode);
			}
		}catch(final Exception exception) {
			Log.e("BaseLib ExC", "=>reportError Exception = "+exception.getMessage());
			CrashUtils.printThrowableInfo(exception);
		}
	}
	
	public static void uploadExLogContent() {
		try {
			CalviFenLog.d("BaseLib ExC", "=>uploadExLogContent");
			if(context == null) {
				CalviFenLog.d("BaseLib ExC", "=>uploadExLogContent...return");
			}else {
		        ThreadPool.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						// Throttle: if an upload started at time t, a call at t + 120000 ms is
						// ignored. The clock resets only when there are entries to send.
						if(System.currentTimeMillis() - startTimeMillis >= UPLOAD_INTERVAL_MILLIS) {
							CalviFenLog.d("BaseLib ExC", "do uploadExLogContent");
					        if(TextUtils.isEmpty(CrashFile.getInstance(context).getLogFileContent())) {
								CalviFenLog.d("BaseLib ExC", "do uploadExLogContent...log content empty...return");
					        	return;
					        } else {
					        	CrashFile.getInstance(context).initExInfoListFromLog(crashList);
					        	if(crashList != null && crashList.size() > 0) {
					        		startTimeMillis = System.currentTimeMillis();
					        		// Starts at crashIndex, not 0, so a chain that stopped on a
					        		// failure resumes at the entry that failed.
					        		doExLogUpload(crashList.get(crashIndex));
					        	}
					        }
						}else {
							CalviFenLog.d("BaseLib ExC", "uploadExLogContent...else do nothing");
						}
					}
		        });
			}
		}catch(Exception e) {
			Log.e("BaseLib ExC", "=>uploadExLogContent Exception = "+e.getMessage());
			CrashUtils.printThrowableInfo(e);
		}
	}
	
    /**
     * Sends one entry; the next send happens only from onSuccess, so the sends never overlap.
     */
    static void doExLogUpload(final Crash crash) {
    	try {
			CalviFenLog.d("BaseLib ExC", "=>doExLogUpload");
			if(context == null || crash == null) {
				CalviFenLog.d("BaseLib ExC", "=>doExLogUpload...return");
			}else {
				Connect.getInstance().reportCrash(context, 
						crash.getUserId(),
						crash.getUserName(),
						crash.getRoleName(),
						crash.getExcpType(), 
						crash.getExcpTrace(), 
						crash.getExcpNum(),
						crash.getCrashNode(),
						crash.getIsCrash(),
						new CrashNotifier() {
							@Override
							public void onSuccess() {
								CalviFenLog.d("BaseLib ExC", "doExLogUpload...onSuccess");
								crashIndex++;
								// Once the index passes the last element, every entry has been
								// sent, so the log file is emptied.
								if(crashIndex <= (crashList.size() - 1)) {
									doExLogUpload(crashList.get(crashIndex));
								}else {
									CrashFile.getInstance(context).cleanLogFile();
								}
							}
							@Override
							public void onFailed() {
								CalviFenLog.d("BaseLib ExC", "doExLogUpload...onFailed");
							}
				});
			}
		}catch(Exception e) {
			Log.e("BaseLib ExC", "=>doExLogUpload Exception = "+e.getMessage());
			CrashUtils.printThrowableInfo(e);
		}
    	
    }
}
