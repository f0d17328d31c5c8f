package com.fenvoria.exception;

import android.content.Context;
import android.text.TextUtils;

import com.fenvoria.entity.Crash;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Crash reports kept in a file in the app's internal storage, one JSON object per line, until
 * CrashCollector has uploaded them all and cleans the file.
 */
public class CrashFile {
	private static final String charset = "UTF-8";
	private static volatile CrashFile instance;
	private final File logFile;

	private CrashFile(Context context) {
		// The file name carries the package, e.g. "com.example.game.exlog.txt" inside
		// getFilesDir().
		logFile = new File(context.getFilesDir(), context.getPackageName() + ".exlog.txt");
	}

	public static CrashFile getInstance(Context context) {
		if (instance == null) {
			// Double-checked locking on a volatile field. The first context passed wins; contexts
			// passed later are ignored.
			synchronized (CrashFile.class) {
				if (instance == null) {
					instance = new CrashFile(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Appends one report; it is stored as not crashed ("0") and counted once.
	 */
	public synchronized void saveExLog2Internal(String uid, String userName, String roleName, Throwable e, String crashNode) {
		try {
			JSONObject entry = new JSONObject();
			entry.put("uid", uid);
			entry.put("userName", userName);
			entry.put("roleName", roleName);
			entry.put("eType", e.toString());
			entry.put("eTrace", CrashUtils.ThrowableToString(e));
			// Each line counts one occurrence, so the same exception saved twice gives two lines.
			entry.put("eNum", "1");
			entry.put("crashNode", crashNode);
			entry.put("isCrash", "0");
			logFile.getParentFile().mkdirs();
			// The true flag opens the file for appending, so earlier reports stay until
			// cleanLogFile.
			Writer writer = new OutputStreamWriter(new FileOutputStream(logFile, true), charset);
			// The newline ends the record, and initExInfoListFromLog splits on it.
			// JSONObject.toString escapes the newlines inside the trace, so each report stays on
			// one line.
			writer.write(entry.toString() + "\n");
			writer.close();
		} catch (Exception ex) {
			CrashUtils.printThrowableInfo(ex);
		}
	}

	/**
	 * The stored reports as text, "" when there are none.
	 */
	public synchronized String getLogFileContent() {
		if (!logFile.exists()) {
			return "";
		}
		StringBuilder content = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(logFile), charset));
			String line;
			while ((line = reader.readLine()) != null) {
				content.append(line).append("\n");
			}
			reader.close();
		} catch (Exception e) {
			CrashUtils.printThrowableInfo(e);
		}
		return content.toString();
	}

	/**
	 * Adds one Crash per stored report to the end of the list; entries already in it are kept.
	 */
	public synchronized void initExInfoListFromLog(ArrayList<Crash> crashList) {
		// A missing file gives "". Splitting that yields one empty string, which the check below
		// skips.
		for (String line : getLogFileContent().split("\n")) {
			if (TextUtils.isEmpty(line.trim())) {
				continue;
			}
			try {
				JSONObject entry = new JSONObject(line);
				Crash crash = new Crash();
				crash.setUserId(entry.optString("uid"));
				crash.setUserName(entry.optString("userName"));
				crash.setRoleName(entry.optString("roleName"));
				crash.setExcpType(entry.optString("eType"));
				crash.setExcpTrace(entry.optString("eTrace"));
				crash.setExcpNum(entry.optString("eNum"));
				crash.setCrashNode(entry.optString("crashNode"));
				crash.setIsCrash(entry.optString("isCrash"));
				crashList.add(crash);
			} catch (Exception e) {
				CrashUtils.printThrowableInfo(e);
			}
		}
	}

	/**
	 * Synchronized like save and read, so a delete cannot land in the middle of an append or a
	 * read. The next save creates the file again.
	 */
	public synchronized void cleanLogFile() {
		logFile.delete();
	}
}
