/*
 * Static access to app package details, manifest meta-data and storage space, all resting on the
 * activity passed to Init, which must be called first. Every name or version getter re-runs
 * InitInfo, so each call queries the PackageManager anew instead of caching the result. Meta-data
 * readers return the caller's default on any failure. The storage helpers compute free bytes from
 * StatFs block counts and log sizes in KB.
 */
package com.wellavan.tools;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class PlatformUtil {
	static Activity activity;

	public static void Init(Activity activity){
		PlatformUtil.activity = activity;
	}

	static String _deviceId;
	static String _appName;
	static String _appPackageName;
	static String _versionName;
	static int _versionCode;



	/**
	 * On any exception the fields keep whatever they held before, null or 0 on the first call, and
	 * the getters return those values.
	 */
	private static void InitInfo(){
		try {
			_appPackageName = activity.getPackageName();
			PackageManager pack = activity.getPackageManager();
			_versionName = pack.getPackageInfo(_appPackageName, 0).versionName;
			_versionCode = pack.getPackageInfo(_appPackageName, 0).versionCode;
			PackageInfo packageInfo = pack.getPackageInfo(_appPackageName, 0);
			// loadLabel reads a label given as a resource or as a literal string.
			_appName = packageInfo.applicationInfo.loadLabel(pack).toString();
		}catch (Exception e){
			Logger.e("PlatformUtil  Init Error", e.getMessage());
		}
	}

	public static String GetAppName() {
		InitInfo();
		return _appName;
	}
	public static String GetPackageName(){
		InitInfo();
		return _appPackageName;
	}
	public static String GetAppVersionName(){
		InitInfo();
		return _versionName;
	}
	public static int GetAppVersionCode() {
		InitInfo();
		return _versionCode;
	}
	public static String GetDeviceId() {
		return "000000";
	}

	public static String GetMetaData(String name){
		return GetMetaData(name, null);
	}

	public static String GetMetaData(String name, String defaultValue){
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			// A null meta-data bundle or a missing key throws here, and the catch then returns
			// defaultValue; other stored values come back via toString, so an int 5 gives "5".
			return info.metaData.get(name).toString();
		} catch (Exception error){
			Logger.e("error string:"+error.getMessage());
			return defaultValue;
		}

	}

	public static int GetMetaDataInt(String name){
		return GetMetaDataInt(name, 0);
	}

	public static int GetMetaDataInt(String name, int defaultValue){
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt yields defaultValue for a missing or non-int key rather than throwing.
			return info.metaData.getInt(name, defaultValue);
		} catch (Exception error){
			Logger.e("error:" + error.getMessage());
			return defaultValue;
		}
	}

	public static boolean hasSDCard() {
		// True when storage is mounted or when it is built in, that is not removable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
				!Environment.isExternalStorageRemovable();
	}
	public static long readSDCard() {
		long size = 0;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state) ||
				!Environment.isExternalStorageRemovable()) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();   //block的size
			long blockCount = sf.getBlockCount(); //block总数
			long availCount = sf.getAvailableBlocks();//可用的block数目
			Logger.d("block大小:" + blockSize + ",block数目:" + blockCount
					+ ",总大小:" + blockSize * blockCount / 1024 + "KB");
			Logger.d("可用的block数目：:" + availCount + ",剩余空间:"
					+ availCount * blockSize / 1024 + "KB");
			// Free bytes equal available blocks times block size: 1,000 blocks of 4,096 bytes give
			// 4,096,000. The result stays 0 when storage is unavailable.
			size = availCount * blockSize;
		}
		return size;
	}
	public static boolean isFull(){
		// The threshold is 1024 * 1024 * 1024 = 1,073,741,824 bytes, which still fits in an int
		// before widening to long.
		return readSDCard() < 1024 * 1024 * 1024;
	}
	/**
	 * Only logs size and free space for the system partition; nothing is returned.
	 */
	public static void readSystem() {
		//获得系统存储路径
		File root = Environment.getRootDirectory();
		//声明StatFs对象，对路径进行磁盘状态分析
		StatFs sf = new StatFs(root.getPath());
		long blockSize = sf.getBlockSize();   //block的size
		long blockCount = sf.getBlockCount(); //block总数
		long availCount = sf.getAvailableBlocks();//可用的block数目

		Logger.d("block大小:" + blockSize + ",block数目:" + blockCount
				+ ",总大小:" + blockSize * blockCount / 1024 + "KB");
		Logger.d("可用的block数目：:" + availCount + ",可用大小:"
				+ availCount * blockSize / 1024 + "KB");
	}

}
