package com.tencent.qqmusicpad;

import android.os.Environment;

import com.tencent.qqmusic.service.DownloadService;
import com.tencent.qqmusic.util.MD5;

/**
 * Shared settings of the pad client: the signed-in account, the session ids the server hands out,
 * the app's strings and the folders it keeps its caches in (all under one folder on the external
 * storage, the one LocalMusicUtils.CACHE_MUSIC_PATH names for the saved songs).
 */
public class S {

	/** The signed-in QQ account; name is null while nobody is signed in. */
	public static class Account {
		public static String qq = null;
		public static String name = null;
		public static String authst = null;
		public static String faceUrl = null;
	}

	/** The user and session ids from the getsession request (NetUtils.initId). */
	public static class ID {
		public static String UID = "";
		public static String SID = "";
	}

	private static final String ROOT_DIR = "/qqmuischd";

	/** A string of the app's resources, read through the main activity. */
	public static String getStr(int resId) {
		return QQMusic.mainActivity.getString(resId);
	}

	private static String getRootDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + ROOT_DIR;
	}

	/** Folder of the downloaded cover images, without a trailing "/". */
	public static String getImageCacheDir() {
		return getRootDir() + "/image";
	}

	public static String getImageCacheFilePath(String fileName) {
		return getImageCacheDir() + "/" + fileName;
	}

	/**
	 * Cache file of the image at a (non-empty) url: the MD5 of the whole url, "_", and the url's
	 * last segment, e.g. ".../a/b/cover.jpg" gives "<md5>_cover.jpg", so each url has its own file.
	 */
	public static String getImageCacheFilePathForUrl(String url) {
		String[] segments = url.split("/");
		return getImageCacheFilePath(MD5.md5(url) + "_" + segments[segments.length - 1]);
	}

	/** Folder of the downloaded lyrics, without a trailing "/". */
	public static String getLRCCacheDir() {
		return getRootDir() + "/lrc";
	}

	/** Folder of the saved songs (the "缓存" folder), without a trailing "/". */
	public static String getMusicBufferDir() {
		return getRootDir() + "/song";
	}

	/**
	 * File a song is downloaded into; DownloadTaskThread renames it to ".mp3" once the download
	 * has finished.
	 */
	public static String getsMusicBufferFilePath(String fileName) {
		return getMusicBufferDir() + "/" + fileName + DownloadService.EXT_NAME;
	}

	/** Text file listing the unfinished downloads, one "url--->file" line each. */
	public static String getMusicBufferList() {
		return getRootDir() + "/downloadlist.txt";
	}

	/** Folder of count.txt (the saved sign-in key), with a trailing "/". */
	public static String getCountDir() {
		return getRootDir() + "/count/";
	}
}
