/*
 * Finds and ends this app's processes by matching entries from
 * ActivityManager.getRunningAppProcesses by name. The bare package name picks the main game
 * process, and the package name plus ":gcsdk" picks the SDK plugin process. Every lookup goes
 * through getRunningAppProcessInfos, which returns null for an empty list, and callers treat that
 * as nothing found. exitGameProcess finishes the calling activity, kills each matched pid and then
 * ends the current process; getPPid reads a parent pid through reflection.
 */
package com.fenvoria.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppUtils {
	/**
	 * Returned when no plugin process is found; 0 is never passed to killProcess.
	 */
	private static final int PID_INVALID = 0;
	private static final String SDK_PLUGIN_PROCESS_NAME_POSTFIX = ":gcsdk";

    /**
     * Matches on Process.myPid(), so it names whichever process calls it; returns null when no
     * entry has that pid.
     */
    public static String getCurrentProcessName(Context context) {

        Iterator<RunningAppProcessInfo> runningAppProcessIterator = getRunningAppProcessInfos(context);
        if (null != runningAppProcessIterator) {
            while (runningAppProcessIterator.hasNext()) {
                RunningAppProcessInfo runningAppProcessInfo = runningAppProcessIterator.next();
                if (runningAppProcessInfo.pid == Process.myPid()) {
                    return runningAppProcessInfo.processName;
                }
            }
        }

        return null;
    }

	/**
	 * Looks up Process.getParentPid by reflection; any Throwable, including a missing method, is
	 * printed and -1 is returned.
	 */
	public static int getPPid(int pid) {
		int ppid = -1;
		try {
			Method getParentPid = Process.class.getDeclaredMethod(
					"getParentPid", Integer.TYPE);
			ppid = (Integer) getParentPid.invoke(null, pid);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ppid;
	}

    public static void exitGameProcess(Context context) {
        try {
            // The pids are collected before the activity finishes. System.exit then ends the
            // calling process even when it was not among them, as when called from the plugin
            // process.
            List<Integer> gamePidList = getGameProcessId(context);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }

            for (Integer pid : gamePidList) {
                // Skips PID_INVALID (0), which would otherwise be passed to killProcess.
                if (PID_INVALID != pid) {
                    Process.killProcess(pid);
                }
            }

            System.exit(0);
        } catch(Exception e) {
        }
    }

    /**
     * Uses exact name equality, so processes with a ":suffix" such as the plugin are excluded;
     * several entries with the bare package name all end up in the list.
     */
    private static List<Integer> getGameProcessId(Context context) {
        List<Integer> gamePidList = new ArrayList<>();
        Iterator<RunningAppProcessInfo> runningAppProcessIterator = getRunningAppProcessInfos(context);
        if (null != runningAppProcessIterator) {
            final String gameProcess = context.getPackageName();
            while (runningAppProcessIterator.hasNext()) {
                RunningAppProcessInfo processInfo = runningAppProcessIterator.next();
                if (processInfo.processName.equals(gameProcess)) {
                    gamePidList.add(processInfo.pid);
                }
            }
        }

        return gamePidList;
    }

	public static void exitSdkPluginProcess(Context context) {
        try {
            int pid = getSdkPluginProcessId(context);

			if (PID_INVALID != pid) {
				Process.killProcess(pid);
			}
		} catch(Exception e) {
		}
    }

    /**
     * Returns the pid of the first entry named package name plus ":gcsdk", or PID_INVALID (0) when
     * none is listed.
     */
    public static int getSdkPluginProcessId(Context context) {
        Iterator<RunningAppProcessInfo> runningAppProcessIterator = getRunningAppProcessInfos(context);
        if (null != runningAppProcessIterator) {
            final String sdkPluginProcessName = context.getPackageName() + SDK_PLUGIN_PROCESS_NAME_POSTFIX;
            while (runningAppProcessIterator.hasNext()) {
                RunningAppProcessInfo processInfo = runningAppProcessIterator.next();
                if (processInfo.processName.equals(sdkPluginProcessName)) {
                    return processInfo.pid;
                }

            }
        }

        return PID_INVALID;
    }

    /**
     * Returns an iterator over the current list, or null when the list is null or empty, so
     * callers need only one null check.
     */
    private static Iterator<RunningAppProcessInfo> getRunningAppProcessInfos(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();

        if (null == runningAppProcessInfoList || runningAppProcessInfoList.isEmpty()) {
            return null;
        } else {
            return runningAppProcessInfoList.iterator();
        }
    }
}
