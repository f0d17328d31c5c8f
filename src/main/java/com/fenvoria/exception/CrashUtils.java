package com.fenvoria.exception;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Throwable helpers: print a stack trace to logcat, or turn it into text for a crash report.
 */
public class CrashUtils {
	/**
	 * Tag of every logcat line this class writes.
	 */
	private static final String logTag = "BaseLib ExU";

	/**
	 * Logs the full stack trace at error level; a null throwable is ignored.
	 */
	public static void printThrowableInfo(Throwable e) {
		if (e != null) {
			Log.e(logTag, ThrowableToString(e));
		}
	}

	/**
	 * The stack trace as printStackTrace writes it, causes included; "" for null.
	 */
	public static String ThrowableToString(Throwable e) {
		if (e == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);
		// Flushed so the StringWriter holds the whole trace before it is read.
		printWriter.flush();
		return writer.toString();
	}
}
