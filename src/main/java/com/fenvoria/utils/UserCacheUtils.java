/*
 * Keeps a per-app, per-channel cache of user accounts as AES-encrypted text in a directory on
 * external storage, with a separate flag file read the same way. getInstance must succeed first,
 * since it sets the shared directory and the two file names that every file helper resolves
 * against. Reads go getCacheContent (read and decrypt) to getCacheList (parse into UserCache
 * entries) to isUserExists (search by id). Writes go through saveCacheList2Internal, which
 * truncates the cache file and builds text from getCacheString blocks. setCacheInfo fills an
 * in-memory current-user record.
 */
package com.fenvoria.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.fenvoria.entity.UserCache;
import com.fenvoria.exception.CrashUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserCacheUtils {
	/**
	 * Set once by getInstance; until then it is empty and File helpers resolve fileName against
	 * the working directory.
	 */
	private static String cacheDir = "";
	private static final String switchFlagKey = "switchToQkGame";
	private static final String lineBreak = "\r\n";
	private static volatile UserCacheUtils instance;
	/**
	 * In-memory record of the current user, filled piecemeal by setCacheInfo; each field keeps its
	 * old value when the matching argument is empty.
	 */
	private UserCache userCache;
	private static final String charset = "UTF-8";
	private static final String logTag = "BaseLib Cu";
	/**
	 * Holds the application context rather than the caller's, so an Activity passed in is not kept
	 * alive by this static.
	 */
	private static Context context;
	private String cacheFile;
	private String flagFile;
	/**
	 * Last decrypted text read by getCacheList, overwritten on every call, including with "" when
	 * the read fails.
	 */
	private String cacheContent;
	private Boolean cacheLoaded;

	/**
	 * Names both files from package and channel, e.g. package com.example.game and channel 12 give
	 * com.example.game.qkui.12.txt and com.example.game.qkflag.12.txt.
	 */
	private UserCacheUtils(Context context) {
		this.cacheFile = "";
		this.flagFile = "";
		this.cacheContent = "";
		this.cacheLoaded = false;
		this.userCache = new UserCache();
		UserCacheUtils.context = context.getApplicationContext();

		this.cacheFile = context.getPackageName() + ".qkui." + AppConfig.getInstance().getChannelId() + ".txt";
		this.flagFile = context.getPackageName() + ".qkflag." + AppConfig.getInstance().getChannelId() + ".txt";
	}

	/**
	 * Double-checked locking on the volatile instance; the context is used only by the call that
	 * creates the instance, and later calls return the existing one whatever context they pass.
	 */
	public static UserCacheUtils getInstance(Context context) {
		if (instance == null) {
			synchronized (UserCacheUtils.class) {
				if (instance == null) {
					// A null context on the first call returns null without creating anything, so
					// a later call with a real context can still succeed.
					if (context == null) {
						Log.e(logTag, "Context is null");
						return null;
					}

					// cacheDir is set before the instance is published, so no thread sees the
					// instance with an empty path; the static file helpers resolve against an
					// empty path until getInstance has succeeded with a non-null context.
					cacheDir = Environment.getExternalStorageDirectory() + "/UcQkDir";
					instance = new UserCacheUtils(context);
					return instance;
				}
			}

			return instance;
		} else {
			return instance;
		}
	}

	/**
	 * A non-empty uid is required before any field is written; with an empty uid nothing changes,
	 * not even the role fields.
	 */
	public final void setCacheInfo(String uid, String gameRoleID, String gameRoleName, String extraParams) {
		Log.d(logTag, "sci");
		if (!TextUtils.isEmpty(uid)) {
			this.userCache.setUserId(uid);
			if (!TextUtils.isEmpty(gameRoleID)) {
				this.userCache.setGameRoleId(gameRoleID);
			}

			if (!TextUtils.isEmpty(gameRoleName)) {
				this.userCache.setGameRoleName(gameRoleName);
			}

			if (!TextUtils.isEmpty(extraParams)) {
				this.userCache.setExtraParams(extraParams);
			}

		} else {
			Log.e(logTag, "sci but uid is empty error");
		}
	}

	/**
	 * Creates the directory and an empty file on first use, so readers get an empty file rather
	 * than a missing one; returns null if either step throws.
	 */
	private static File getCacheFile(String fileName) {
		try {
			File dir = new File(cacheDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			return file;
		} catch (Exception e) {
			CrashUtils.printThrowableInfo(e);
			return null;
		}
	}

	/**
	 * Lines are rejoined with "\n" before decryption, so CRLF endings in the file become LF; any
	 * read or decrypt error yields "" instead of throwing.
	 */
	public static String getCacheContent(String fileName) {
		Log.d(logTag, "gcc");
		File cacheFile = getCacheFile(fileName);
		String content = "";
		if (cacheFile == null) {
			return content;
		}
		try {
			FileInputStream fileInputStream = new FileInputStream(cacheFile);
			InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

			while (true) {
				String line = bufferedReader.readLine();
				if (line == null) {
					break;
				}
				content += line + "\n";
			}
			fileInputStream.close();
			bufferedReader.close();
			// An empty file, which getCacheFile creates on first access, is returned as "" without
			// being passed to decryption.
			if (TextUtils.isEmpty(content)) {
				Log.d(logTag, "gcc return empty");
				return "";
			}
			content = CryptUtils.aesDecrypt(content, ParamsUtils.getAesKey());
		} catch (Exception e) {
			content = "";
			CrashUtils.printThrowableInfo(e);
		}
		return content;
	}

	public final Boolean isUserExists(String userId) {
		try {
			Log.d(logTag, "iue");
			// A null userId throws here and is caught below, so it returns false and resets
			// cacheLoaded.
			String uid = userId.trim().replaceAll("\r\n", "");
			if (uid != null && !TextUtils.isEmpty(uid)) {
				List cacheList = getCacheList();
				if (cacheList != null && cacheList.size() > 0) {
					Iterator iterator = cacheList.iterator();
					while (iterator.hasNext()) {
						UserCache userCache = (UserCache) iterator.next();
						// A cached entry with a null id also throws and ends the search with
						// false.
						String cachedUserId = userCache.getUserId().trim().replaceAll("\r\n", "");
						if (cachedUserId.equals(uid)) {
							return true;
						}
					}
				}
				return false;
			}
			// An empty uid is reported as already existing.
			Log.d(logTag, "iue but uid is illegal, return");
			return true;
		} catch (Exception e) {
			this.cacheLoaded = false;
			CrashUtils.printThrowableInfo(e);
		}
		return false;
	}

	/**
	 * Returns null when the decrypted text is empty or parsing throws, and an empty list when text
	 * exists but holds no complete entry.
	 */
	public List getCacheList() {
		Log.d(logTag, "gcl");

		try {
			List cacheList = new ArrayList();
			String cacheContent = getCacheContent(cacheFile);
			this.cacheContent = cacheContent;
			if (TextUtils.isEmpty(cacheContent)) {
				Log.d(logTag, "gcl return null");
				return null;
			}
			String[] lines = this.cacheContent.split("\n");
			int length = lines.length;
			UserCache uc = null;
			// Each entry starts at a "uid" line and is complete once its "extraParams" line is read.
			for (int i = 0; i < length; i++) {
				String line = lines[i];
				// Skips every line containing "Qk", which covers the QkBegin and QkEnd markers
				// written by getCacheString.
				if (!line.contains("Qk")) {
					if (line.startsWith("uid")) {
						uc = new UserCache();
						// Takes everything after the first colon, so "uid:ab:c" gives "ab:c"; a
						// line without a colon keeps the whole line, as indexOf returns -1.
						String userId = line.substring(line.indexOf(":") + 1, line.length());
						uc.setUserId(userId.trim().replaceAll("\r\n", ""));
					} else if (line.startsWith("userName")) {
						// Field lines before any uid line are ignored, and an entry whose
						// extraParams line never arrives is dropped when the next uid line
						// replaces uc.
						if (uc != null) {
							String userName = line.substring(line.indexOf(":") + 1, line.length());
							uc.setUserName(userName.trim().replaceAll("\r\n", ""));
						}
					} else if (line.startsWith("gameRoleID")) {
						if (uc != null) {
							String gameRoleID = line.substring(line.indexOf(":") + 1, line.length());
							uc.setGameRoleId(gameRoleID.trim().replaceAll("\r\n", ""));
						}
					} else if (line.startsWith("gameRoleName")) {
						if (uc != null) {
							String gameRoleName = line.substring(line.indexOf(":") + 1, line.length());
							uc.setGameRoleName(gameRoleName.trim().replaceAll("\r\n", ""));
						}
					} else if (line.startsWith("extraParams")) {
						if (uc != null) {
							String extraParams = line.substring(line.indexOf(":") + 1, line.length());
							uc.setExtraParams(extraParams.trim().replaceAll("\r\n", ""));
							cacheList.add(uc);
							uc = null;
						}
					}
				}
			}
			return cacheList;
		} catch (Exception e) {
			CrashUtils.printThrowableInfo(e);
			return null;
		}
	}

	/**
	 * An empty list leaves the file untouched rather than clearing it; a null list throws.
	 */
	public void saveCacheList2Internal(List cacheInfoList) {
		CalviFenLog.d(logTag, "=>scl2i");
		if (cacheInfoList.size() > 0) {
			clearCacheFile(cacheFile);
			String cacheText = "";
			Iterator iterator = cacheInfoList.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					writeCacheToInternal(cacheText);
					return;
				}
				UserCache userCache = (UserCache) iterator.next();
				// Every block is preceded by CRLF, so two entries give CRLF, block one, CRLF,
				// block two.
				cacheText += lineBreak + getCacheString(userCache.getUserId(), userCache.getUserName(),
						userCache.getGameRoleId(),
						userCache.getGameRoleName(), userCache.getExtraParams());
			}
		}

	}

	public final void writeCacheToInternal(String cacheContent) {
	}

	public final void addCacheToInternal(Boolean isOverlap) {
	}

	/**
	 * Opening a FileWriter without append truncates the file, and writing "" leaves it empty.
	 */
	public static void clearCacheFile(String fileName) {
		try {
			CalviFenLog.d(logTag, "=>ccf");
			File file = new File(new File(cacheDir), fileName);
			FileWriter fileWriter = new FileWriter(file);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write("");
			bufferedWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setSwitchFlagToInternal(String flag) {
	}

	/**
	 * For uid 7 and role id r1 the text is QkBegin, uid:7, userName:..., gameRoleID:r1,
	 * gameRoleName:..., extraParams:..., QkEnd, each followed by CRLF; null arguments are written
	 * as "null".
	 */
	public static String getCacheString(String uid, String userName, String gameRoleID, String gameRoleName,
			String extraParams) {
		String uidLine = "uid" + ":" + uid;
		String userNameLine = "userName" + ":" + userName;
		String gameRoleIdLine = "gameRoleID" + ":" + gameRoleID;
		String gameRoleNameLine = "gameRoleName" + ":" + gameRoleName;
		String extraParamsLine = "extraParams" + ":" + extraParams;
		return "QkBegin" + lineBreak + uidLine + lineBreak + userNameLine + lineBreak + gameRoleIdLine
				+ lineBreak + gameRoleNameLine + lineBreak + extraParamsLine + lineBreak + "QkEnd" + lineBreak;
	}

	/**
	 * Returns "0" when the flag file is empty or its content does not start with the switch key,
	 * the text after the first colon when it does, and null if an exception reaches the catch.
	 */
	public final String getCacheFlag() {
		Log.d(logTag, "gcf");
		String flag = "0";
		try {
			String content = getCacheContent(flagFile);
			if (TextUtils.isEmpty(content)) {
				Log.d(logTag, "gcf return null");
				return "0";
			}
			if (content.startsWith(switchFlagKey)) {
				flag = content.substring(content.indexOf(":") + 1, content.length());
				Log.d(logTag, "gcf value:" + flag);
			}
		} catch (Exception e) {
			CrashUtils.printThrowableInfo(e);
			return null;
		}
		return flag;
	}
}
