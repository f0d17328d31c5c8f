/*
 * Static file helpers for an Android app. Init must run first, because the asset checks, reads and
 * copies all go through the stored activity or its AssetManager. GetFilePath joins these pieces:
 * HasFile confirms the asset, createDirs prepares the target folders, and copyAssetsToSDData
 * streams the bytes to external storage. The remaining helpers create directories, extract a URL's
 * extension and delete files or directory trees recursively, logging each outcome.
 */
package com.wellavan.tools;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class FileUtil {

	private static Activity activity;
	private static AssetManager am;

	/**
	 * Must be called before any asset-based method, since both static fields start out null.
	 */
	public static void Init(Activity activity){
		FileUtil.activity = activity;
		am = activity.getAssets();
	}

	/**
	 * Opening and then closing the asset stream is the existence test; any IOException counts as
	 * absent.
	 */
	public static boolean HasFile(String path ){
		try {
			InputStream is = am.open(path);
			is.close();
			return true;
		} catch (IOException e) {
			Logger.e("FileUtil not find file path :" + path);
			return false;
		}
	}

	/**
	 * Returns true only when the path was absent and mkdirs was attempted; an existing path
	 * returns false untouched.
	 */
	public static boolean CreateDir(String dirsPath ){
		File file = new File( dirsPath );
		if( !file.exists() ) {
			file.mkdirs();
			return true;
		}else{
			return false;
		}

	}

	public static void createDirs( String destFilePath ) {

		// A dot anywhere in the path is taken to mean it ends in a file name, so the last segment
		// is dropped: "/sdcard/cache/a/b.txt" becomes "/sdcard/cache/a".
		if( destFilePath.indexOf( "." ) > -1 ) {
			String[] destPaths = destFilePath.split( File.separator );
			destPaths = Arrays.copyOfRange( destPaths, 0, destPaths.length - 1 );
			destFilePath = StringUtil.join( destPaths, File.separator );
		}

		File file = new File( destFilePath );

		if( !file.exists() )
			file.mkdirs();
	}

	public static String getFileType(String url){
		int start = url.lastIndexOf(".");
		// No dot, or a dot only at index 0, gives null.
		if( start < 1 )
			return null;
		String last = url.substring( start );
		start = last.indexOf("?");
		if( start > -1 ){
			return last.substring( 0, start );
		}
		return last;
	}
	private static boolean copyAssetsToSDData( String assetsname, String strOutFileName ) throws IOException{


		OutputStream myOutput = null;
		InputStream myInput = null;
		File file = new File( strOutFileName );

		try {

			// Any old copy is removed first so the new one is written from scratch.
			if (file.exists()) file.delete();

			createDirs( strOutFileName );
			myOutput = new FileOutputStream( strOutFileName );
			myInput = activity.getAssets().open( assetsname );
			byte[] buffer = new byte[1024];
			int length = myInput.read(buffer);
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while( length > 0 ){
				myOutput.write(buffer, 0, length);
				length = myInput.read(buffer);
			}

			myOutput.flush();
			myInput.close();
			myOutput.close();
			return true;

		} catch( Exception e ) {
			Logger.e( "error " + e.getMessage() );
			if( myInput != null ) myInput.close();
			if( myOutput != null ) myOutput.close();
			return false;
		}

	}

	/**
	 * Copies an asset to external storage under cache/<package>/assets/; returns null when the
	 * asset does not exist or the copy fails.
	 */
	public static String GetFilePath( String path ){
		if(HasFile(path)){
			// Example: asset "img/a.png" under package "com.x" lands at "<external
			// root>/cache/com.x/assets/img/a.png".
			String sdpath = "cache/"+ PlatformUtil.GetPackageName() +"/assets/" + path;
			sdpath = Environment.getExternalStorageDirectory().getPath() + "/" + sdpath;
			try{
				Logger.e( "sdpath:" + sdpath );
				if( !copyAssetsToSDData( path, sdpath ) )
					return null;
				Logger.e( "file copy succ:"+ sdpath );
				return sdpath;
			}catch ( IOException error ){
				Logger.e( error.getMessage() );
				return null;
			}
		}
		return null;
	}

	public static byte[] ReadFile(String path){
		try (InputStream is = activity.getAssets().open(path)) {
			// The buffer is sized from available() and filled by a single read call.
			int size = is.available();
			byte[] bts = new byte[size];
			is.read(bts);
			return bts;
		} catch (IOException e) {
			Logger.e("ReadFile error:"+path);
			return null;
		}
	}

	public static boolean delete( String delFile ) {
		File file = new File( delFile );
		if( !file.exists() ) {
			Logger.e( "删除文件失败:" + delFile + "不存在！" );
			return false;
		} else {
			// Dispatches on type: plain files are deleted directly, directories recursively.
			if( file.isFile() )
				return deleteSingleFile( delFile );
			else
				return deleteDirectory( delFile );
		}
	}

	/**
	 * 删除单个文件
	 *
	 * @param filePath$Name 要删除的文件的文件名
	 * @return 单个文件删除成功返回true，否则返回false
	 */
	public static boolean deleteSingleFile( String filePath ) {
		File file = new File( filePath );
		// 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
		if( file.exists() && file.isFile() ) {
			if( file.delete() ) {
				Logger.e( "--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！" );
				return true;
			} else {
				Logger.e( "删除单个文件" + filePath + "失败！" );
				return false;
			}
		} else {
			Logger.e( "删除单个文件失败：" + filePath + "不存在！" );
			return false;
		}
	}

	/**
	 * 删除目录及目录下的文件
	 *
	 * @param filePath 要删除的目录的文件路径
	 * @return 目录删除成功返回true，否则返回false
	 */
	public static boolean deleteDirectory( String filePath ) {
		// 如果dir不以文件分隔符结尾，自动添加文件分隔符
		if( !filePath.endsWith( File.separator ) ) {
			// The trailing separator is added before File is constructed; File normalizes it away
			// again.
			filePath = filePath + File.separator;
		}
		File dirFile = new File( filePath );
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if( !dirFile.exists() || !dirFile.isDirectory() ) {
			Logger.e( "删除目录失败：" + filePath + "不存在！" );
			return false;
		}
		boolean flag = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		// Walks depth-first and stops at the first child that fails, leaving the remaining
		// children and the directory itself in place.
		for( File fileItem : files ) {
			// 删除子文件
			if( fileItem.isFile() ) {
				flag = deleteSingleFile( fileItem.getAbsolutePath() );
				if( !flag )
					break;
			}
			// 删除子目录
			else if( fileItem.isDirectory() ) {
				flag = deleteDirectory( fileItem.getAbsolutePath() );
				if( !flag )
					break;
			}
		}
		if( !flag ) {
			Logger.e( "删除目录失败！" );
			return false;
		}
		// 删除当前目录
		if( dirFile.delete() ) {
			Logger.e( "--Method--", "Copy_Delete.deleteDirectory: 删除目录" + filePath + "成功！" );
			return true;
		} else {
			Logger.e( "删除目录：" + filePath + "失败！" );
			return false;
		}
	}

}
