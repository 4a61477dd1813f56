/*
 * Builds the app's storage folder paths and the file names for downloaded, offline and cached
 * songs and MVs. Folder getters join a storage root with a sub-folder constant: most use the fixed
 * external-storage `rootPath` and keep the result in a static field, while the cache, temp and MV
 * folders are rebuilt from `StorageHelper` on every call. The song download folder is kept until
 * `resetSongPath` or `updateDownloadSongPath` changes it. The name builders produce "singer -
 * title [mqms<id>].ext" with file-system-reserved and control characters removed.
 * `getDownloadSongName(SongInfo)` uses that name to find an existing file in the song folder.
 */
package com.tencent.qqmusiccommon.appConfig;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.StorageHelper;
import com.tencent.qqmusicpad.business.mvinfo.MvInfo;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileConfig {

	/**
	 * 服务器下发文件存放
	 */
	public static final String cgiConfigurationPath = "config/";
	/**
	 * 缓存歌曲的文件夹
	 */
	public static final String cacheSongPath = "cache/";
	/**
	 * mv缓存路径
	 */
	public static final String downloadMvPath = "mv/";

	public static final String APP_PROJECT_NAME = "qqmusicpad";
	public static final String PACKAGE_NAME = "com.tencent.qqmusicpad";
	private static final String BUFFER_NAME = "QQPlayerbuffer";
	private static final String EUP_FOLDER = "eup/";
	/**
	 * 在线歌曲，缓存到sdcard上的临时文件
	 */
	public static final String onlineTmpPath = "oltmp/";
	/**
	 * 歌词
	 */
	public static final String lyricPath = "lyric/";
	public static final String lyricNewPath = "qrc/";

	/**
	 * 歌手封面
	 */
	public static final String playerSingerPath = "singer/";
	/**
	 * 专辑封面
	 */
	public static final String playerAlbumPath = "album/";
	
	public static final String miniSingerPath = "miniSinger/";
	/**
	 * mini专辑封面
	 */
	public static final String miniAlbumPath = "miniAlbum/";

	/**
	 * 后台下发的Icon
	 */
	public static final String onlineIconPath = "icon/";
	/**
	 * 下载歌曲的文件夹
	 */
	public static final String downloadSongPath = "song/";
	/**
	 * 导入歌曲的文件夹
	 */
	public static final String importSongPath_db = "import";
	/**
	 * 离线歌曲的文件夹
	 */
	public static final String offlineSongPath_db = "offline";
	/**
	 * 导入歌曲的文件夹
	 */
	public static final String importSongPath = "import/";
	/**
	 * 临时文件的存放地址
	 */
	public static final String tmpPath = "tmp/";
	public static final String headPath = "head/";
	/**
	 * splash接口下发的采集的session 的文件
	 */
	public static final String sessionPath = "qmSfile";
	/**
	 * splash下发的图片文件
	 */
	public static final String splashPath = "splash/";
	/**
	 * logo广告图片的文件
	 */
	public static final String logoPath = "logo/";
	/**
	 * 下载的apk文件保存地址
	 */
	public static final String apkpath = "upgrade/";
	/**
	 * 下载的手机QQ apk文件保存地址
	 */
	public static final String phoneApkPath = "phoneApk/";

	/**
	 * 日志文件夹的存放地址
	 */
	public static final String logpath = "log/";

	/**
	 * 存放速度测试的文件夹
	 */
	public static final String speedtestpath = "speedtest/";

	/**
	 * 指纹信息文件存放路径
	 */
	public static final String fingerPrintPath = "fingerPrint/";

	/**
	 * 取第一段音频的，用于识别
	 */
	public static final String firstPiecePath = "firstPiece/";

	/**
	 * Stored paths: a getter that finds its field null builds the path once and then returns the
	 * stored string. Apart from the synchronized song lookup, nothing guards these fields, so two
	 * threads may both build the same value.
	 */
	private static String songPathCache = null;
	private static String songCachePathCache = null;
	private static String songLyricCache = null;
	private static String songLyricNewCache = null;
	private static String songTmpCache = null;
	private static String playerSingerPathCache = null;
	private static String playerAlbumPathCache = null;
	private static String miniSingerPathCache = null;
	private static String miniAlbumPathCache = null;
	private static String onlineTmpPathCache = null;
	private static String importSongPathCache = null;
	private static String importSongPathCache_db = null;
	private static String offlinePathCache_db = null;
	private static String headCache = null;
	private static String onlineIconPathCache = null;
	private static String skinPathCache = null;
	private static String logoPathCache = null;
	private static String splashPathCache = null;
	private static String sessionFilePath = null;
	private static String apkPathString = null;
	private static String phoneApkPathString = null;
	private static String logPathString = null;
	private static String speedTestPathString = null;
	private static String ringPathString = null;
	private static String fingerPrintCache = null;
	private static String cgiConfigurationSavePath = null;
	private static String firstPieceSavePath = null;

	private static String creenShotPath = null;

	/**
	 * `getEncryptSuffix` chooses among the `.qmc*` suffixes by bitrate, and `isEncryptFile`
	 * recognises the same set. `.efe` is the encrypted fallback and is not in that set.
	 */
	public static final String QQMUSIC_CACHE_SONG_FILE_END = ".mqcc";
	public static final String OFFLINE_SONG_FILE_END = ".ofl";
	public static final String DOWNLOAD_SONG_ENCRYPT_FILE_END = ".efe";
	public static final String DOWNLOAD_SONG_FILE_END = ".mp3";
	public static final String DOWNLOAD_SONG_FILE_END_M4A = ".m4a";
	public static final String DOWNLOAD_SONG_FILE_END_FLAC = ".flac";
	public static final String DOWNLOAD_SONG_FILE_END_APE = ".ape";
	public static final String PAY_CACHE_128MP3_FILE_END = ".qmc3";
	public static final String PAY_CACHE_192KAAC_FILE_END = ".qmc2";
	public static final String PAY_CACHE_24KAAC_FILE_END = ".qmc4";
	public static final String PAY_CACHE_48KAAC_FILE_END = ".qmc8";
	public static final String PAY_CACHE_96KAAC_FILE_END = ".qmc6";
	public static final String PAY_CACHE_320MP3_FILE_END = ".qmc0";
	public static final String PAY_CACHE_FLAC_FILE_END = ".qmcflac";

	public static final String QQMUSIC_PIC_FILE_END = ".qmp";
	public static final String QQMUSIC_DOWNLOAD_MV_FILE_END = ".mp4";
	public static final String QQMUSIC_DOWNLOAD_SONG_FILE_END = ".mp3";
	public static final String QQMUSIC_PIC_LOADING_FILE_END = ".tmp";

	/**
	 * 手机的最小保留容量，超过该容量，则不再存储 在线文件
	 */
	public static final long SDCARD_MIN_RESERVED_CAPACITY = 20 * 1024 * 1024;
	/**
	 * 根目录
	 */
	public static final String rootPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/"
			+ APP_PROJECT_NAME + "/";


	/**
	 * These wrap the song id in generated names, e.g. id 42 gives "Singer - Title [mqms42].mp3".
	 */
	private static final String DEFAULT_NAME_PART1 = " [mqms";
	private static final String DEFAULT_NAME_PART2 = "]";
	/**
	 * Cached listing of the song folder, keyed on the folder's modification time.
	 * `File.lastModified` returns 0 for a missing folder, which equals this initial value. In that
	 * case no listing is taken, the list stays null and the lookup returns null.
	 */
	private static File[] mSongFolderList = null;
	private static long mSongFolderlastModifiedTime = 0;

	/**
	 * Returns the absolute path of a file in the song folder whose name contains this song's name
	 * stem, or null if there is none. The first match in listing order wins.
	 */
	public static synchronized String getDownloadSongName(SongInfo tmpSong) {
		File songFolder = new File(getSongPath());
		long lastModifiedTime = songFolder.lastModified();
		// The directory listing is reused until the folder's modification time changes, so
		// repeated lookups skip listFiles(). The cache is static and guarded by the class lock.
		if (lastModifiedTime != mSongFolderlastModifiedTime) {
			mSongFolderlastModifiedTime = lastModifiedTime;
			mSongFolderList = songFolder.listFiles();
		}
		// Null here means the folder was never listed (see the field note) or `listFiles` failed.
		if (mSongFolderList == null) {
			MLog.e("FileConfig", "mSongFolderList == null");
			return null;
		}
		// The stem is everything before the last dot, so the stored extension does not matter. "A
		// - B [mqms42].mp3" gives stem "A - B [mqms42]", which also matches "A - B [mqms42].flac"
		// or ".qmc0". Matching uses `contains`, so longer names holding the stem also match.
		String songFileName = getDownloadSongName(tmpSong,
				DOWNLOAD_SONG_FILE_END, false);
		for (int i = 0; i < mSongFolderList.length; i++) {
			File songFile = mSongFolderList[i];
			String name = songFile.getName();
			// Names containing ".tmp" are skipped, so a file still being written is never
			// returned.
			if (name.contains(songFileName.subSequence(0,
					songFileName.lastIndexOf(".")))
					&& !name.contains(FileConfig.QQMUSIC_PIC_LOADING_FILE_END))
				return songFile.getAbsolutePath();
		}
		return null;

	}

	/**
	 * The offline branch in the builder comes before the encryption check, so offline names always
	 * end in ".ofl" whatever the song's encryption or bitrate.
	 */
	public static String getOfflinedSongName(SongInfo songinfo) {
		return getDownloadSongName(songinfo, OFFLINE_SONG_FILE_END, true);
	}

	/**
	 * Builds the file name in a fixed order: an optional "singer - " prefix, the title, the
	 * bracketed id, and then a suffix. Offline names get ".ofl", encrypted songs get the suffix
	 * from the bitrate table, and all others get the caller's suffix, cleaned. Reserved and
	 * control characters are then removed from the whole string.
	 */
	public static String getDownloadSongName(SongInfo songinfo, String suffix,
			boolean isOffline) {
		StringBuffer sb = new StringBuffer();
		// The singer prefix is added only for a non-null, non-empty singer, so a song without a
		// singer starts directly with its title.
		if (null != songinfo.getSinger() && songinfo.getSinger().length() > 0)
			sb.append(songinfo.getSinger()).append(" - ");
		String name = songinfo.getName();
		// if too long, cut the title
		if (name != null && name.length() > 200)
			name = name.substring(0, 160);
		// Titles longer than 200 characters were cut to 160 just above: a 250-character title
		// keeps 160, a 200-character one stays whole. A null title is appended by `StringBuffer`
		// as the text "null".
		sb.append(name);
		sb.append(DEFAULT_NAME_PART1);
		// Without a song id the brackets stay empty: "Title [mqms].mp3".
		if (songinfo.hasSongId()) {
			sb.append(songinfo.getId());
		}
		sb.append(DEFAULT_NAME_PART2);
		if (isOffline) {
			sb.append(OFFLINE_SONG_FILE_END);
		} else {
			// For encrypted songs the caller's suffix is ignored. Bitrate 320 gives ".qmc0".
			if (songinfo.isEncrypted()) {
				sb.append(getEncryptSuffix(songinfo.getBitrate()));
			} else {
				// The suffix may be a URL tail. "song.m4a?vkey=1" becomes ".m4a?vkey=1" and then
				// ".m4a". A "?" right after the dot (index 1) is not cut, so ".?x" stays as it is
				// and falls to ".mp3".
				int index = suffix.lastIndexOf(".");
				if (index >= 0) {
					//如果有查询参数，先去除
					suffix = suffix.substring(index);
					int endIndex = suffix.indexOf("?");
					if(endIndex > 1){
						suffix = suffix.substring(0, endIndex);
					}
					// Only exact, case-sensitive matches of ".mp3", ".m4a", ".ogg" or ".flac" are
					// kept. ".MP3" or ".wma" becomes ".mp3".
					if(!supportFileSuffix(suffix)){
						sb.append(".mp3");
					}else{
						sb.append(suffix);
					}
				} else {
					// A suffix with no dot at all also falls back to ".mp3".
					sb.append(".mp3");
				}
			}
		}
		String result = sb.toString();
		// These characters are not allowed in file names on common file systems. `replaceAll`
		// takes a regex, so `Pattern.quote` is needed for "|", "?", "*" and "\\". Removal applies
		// to singer and title text alike.
		String strP[] = new String[] { "/", "<", ">", ":", "|", "\"",
				"\\", "?", "*" };
		if (result != null) {
			for (int i = 0; i < strP.length; i++) {
				result = result.replaceAll(Pattern.quote(strP[i]), "");
			}
		}
		// Drops control characters one char at a time by their encoded bytes (UTF-8, Android's
		// default charset). Single bytes 0x00–0x1F and 0x7F are dropped, except tab (0x09).
		// Two-byte sequences C2 80–C2 A0 are U+0080–U+00A0, the C1 controls and the no-break
		// space, and are dropped too. The signed byte comparison works because 0x80–0xA0 all map
		// to increasing negative values.
		StringBuffer tempbuf = new StringBuffer();
		if (result != null) {
			for (int i = 0; i < result.length(); i++) {
				String curStr = result.substring(i, i + 1);
				byte curByte[] = curStr.getBytes();
				if (curByte != null
						&& curByte.length == 1
						&& ((curByte[0] >= 0 && curByte[0] <= 0x1F) || curByte[0] == 0x7F)
						&& curByte[0] != 0x9) {
					continue;
				} else if (curByte != null && curByte.length == 2
						&& (curByte[0] == (byte) 0xC2)
						&& (curByte[1] >= (byte) 0x80 && curByte[1] <= (byte) 0xA0)) {
					continue;
				} else {
					tempbuf.append(curStr);
				}
			}
			result = tempbuf.toString();
		}
		return result;
	}
	
	/**
	 * Same name shape as songs, but the brackets are always empty (" [mqms]"), the default suffix
	 * is ".mp4", and "%" plus full-width parentheses are also removed.
	 */
	public static String getDownloadMvName(MvInfo mvinfo,String suffix){
		StringBuffer sb = new StringBuffer();
		if (null != mvinfo.getSingerName() && mvinfo.getSingerName().length() > 0)
			sb.append(mvinfo.getSingerName()).append(" - ");
		sb.append(mvinfo.getMvName());
		sb.append(DEFAULT_NAME_PART1);
		
		sb.append(DEFAULT_NAME_PART2);
		
		// Suffix cleaning matches the song builder: cut at the last dot, drop any "?" query, and
		// use ".mp4" for an unsupported or dot-less suffix. The same four audio suffixes are the
		// only ones kept.
		int index = suffix.lastIndexOf(".");
		if (index >= 0) {
			//如果有查询参数，先去除
			suffix = suffix.substring(index);
			int endIndex = suffix.indexOf("?");
			if(endIndex > 1){
				suffix = suffix.substring(0, endIndex);
			}
			if(!supportFileSuffix(suffix)){
				sb.append(".mp4");
			}else{
				sb.append(suffix);
			}
		} else {
			sb.append(".mp4");
		}
		String result = sb.toString();
		String strP[] = new String[] { "/", "<", ">", ":", "|", "\"",
				"\\", "?", "*","%","（","）" };
		if (result != null) {
			for (int i = 0; i < strP.length; i++) {
				result = result.replaceAll(Pattern.quote(strP[i]), "");
			}
		}
		StringBuffer tempbuf = new StringBuffer();
		if (result != null) {
			for (int i = 0; i < result.length(); i++) {
				String curStr = result.substring(i, i + 1);
				byte curByte[] = curStr.getBytes();
				if (curByte != null
						&& curByte.length == 1
						&& ((curByte[0] >= 0 && curByte[0] <= 0x1F) || curByte[0] == 0x7F)
						&& curByte[0] != 0x9) {
					continue;
				} else if (curByte != null && curByte.length == 2
						&& (curByte[0] == (byte) 0xC2)
						&& (curByte[1] >= (byte) 0x80 && curByte[1] <= (byte) 0xA0)) {
					continue;
				} else {
					tempbuf.append(curStr);
				}
			}
			result = tempbuf.toString();
		}
		MLog.e(APP_PROJECT_NAME, "name:" + result);
		return result;
	}

	/**
	 * 获取sdcard根目录
	 * 
	 * @return
	 */
	public static String getRootPath() {
		return rootPath;
	}

	/**
	 * 获取导入歌曲的文件夹
	 * 
	 * @return
	 */
	public static String getSongImportPath() {
		// Built from the fixed `rootPath` with a trailing slash, so file names can be appended
		// directly.
		if (importSongPathCache == null) {
			importSongPathCache = rootPath + importSongPath;
		}
		return importSongPathCache;
	}

	/**
	 * 获取导入歌曲的文件夹
	 * 
	 * @return
	 */
	public static String getSongImportPath_db() {
		// The "_db" variant has no trailing slash ("…/import"), unlike `getSongImportPath`
		// ("…/import/").
		if (importSongPathCache_db == null) {
			importSongPathCache_db = rootPath + importSongPath_db;
		}
		return importSongPathCache_db;
	}

	/**
	 * Rebuilt on every call, so a change of `StorageHelper`'s storage root affects the cache,
	 * temp, first-piece, MV and offline folders at once.
	 */
	private static String getSongCacheRootPath() {
		return StorageHelper.getStorageRootPath()+"/qqmusicpad/";
	}

	/**
	 * `rootpath` must end with a separator, because the constants are appended directly.
	 * "/x/qqmusicpad/" gives "/x/qqmusicpad/song/" and "/x/qqmusicpad/offline".
	 * `getOfflinePath_db` rebuilds the offline value on each call, so that part lasts only until
	 * the next such call.
	 */
	public static void updateDownloadSongPath(String rootpath) {
		songPathCache = rootpath + downloadSongPath;
		offlinePathCache_db = rootpath + offlineSongPath_db;
	}

	/**
	 * 获取下载歌曲的路径
	 * 
	 * @return
	 */
	public static String getSongPath() {
		// Uses the download root rather than the storage root. The value stays until
		// `resetSongPath` or `updateDownloadSongPath`, which `getDownloadSongName(SongInfo)`
		// relies on to find the folder it lists.
		if (songPathCache == null) {
			String rootPath = StorageHelper.getDownloadRootPath()+"/qqmusicpad/";
			if (rootPath != null)
				songPathCache = rootPath + downloadSongPath;
		}
		MLog.d("FileManager", "songPathCache:" + songPathCache);
		return songPathCache;
	}

	/**
	 * The next `getSongPath` call reads `StorageHelper`'s download root again.
	 */
	public static void resetSongPath(){
		songPathCache = null;
	}

	public static String getMvPath() {
		String rootPath = getSongCacheRootPath();
		if (rootPath != null)
			return rootPath + downloadMvPath;
		else
			return null;
	}
	
	/**
	 * Rebuilt from the storage root each time, which overwrites any value set by
	 * `updateDownloadSongPath`.
	 */
	public static String getOfflinePath_db(){
		offlinePathCache_db = getSongCacheRootPath()+ offlineSongPath_db;
		MLog.d("UpdateUserData","offlinePathCache_db path:"+offlinePathCache_db);
		return offlinePathCache_db;
	}

	/**
	 * 获取缓存歌曲的路径
	 * 
	 * @return
	 */
	public static String getCacheSongPath() {
		// Recomputed on every call. The field only holds the last result.
		String rootPath = getSongCacheRootPath();
		if (rootPath != null)
			songCachePathCache = rootPath + cacheSongPath;
		return songCachePathCache;
	}

	/**
	 * 获取取第一段音频识别的文件存放的路径
	 * 
	 * @return
	 */
	public static String getFirstPiecePath() {
		String rootPath = getSongCacheRootPath();
		if (rootPath != null)
			firstPieceSavePath = rootPath + firstPiecePath;
		return firstPieceSavePath;
	}

	/**
	 * Lives under the fixed `rootPath`, so it does not follow `StorageHelper`.
	 */
	public static String getCgiConfigurationPath() {
		if (cgiConfigurationSavePath == null) {
			cgiConfigurationSavePath = rootPath + cgiConfigurationPath;
		}
		return cgiConfigurationSavePath;
	}

	/**
	 * 返回oltmp，在线缓存文件目录
	 * 
	 * @return
	 */
	public static String getOnlineTmpPath() {
		String rootPath = getSongCacheRootPath();
		if (rootPath != null)
			onlineTmpPathCache = rootPath + onlineTmpPath;
		return onlineTmpPathCache;
	}

	/**
	 * Joins a storage root, "qqmusicpad/" and `subPath`, and creates the directory if it is
	 * missing. The external storage directory is the fallback when `StorageHelper` has no root.
	 * The result of `mkdirs` is not checked, so the path is returned even if creation failed.
	 */
	private static String getAvaliablePath(String subPath) {
		String rootPath = StorageHelper.getStorageRootPath();
		if(rootPath == null){
			rootPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}		
		if (rootPath != null && !rootPath.endsWith("/") && subPath != null
				&& !subPath.startsWith("/"))
			rootPath += "/";
		if (rootPath != null && tmpPath.endsWith("/") && subPath != null
				&& subPath.startsWith("/"))
			rootPath = tmpPath.substring(0, tmpPath.length() - 1);
		String fullPath = rootPath + APP_PROJECT_NAME + "/" + subPath;
		File tmp = new File(fullPath);
		if (!tmp.exists()) {
			tmp.mkdirs();
		}
		return fullPath;
	}

	/**
	 * 存储专辑封面
	 */
	public static String getPlayerAlbumPath() {
		// Cover-image folders, like the other `rootPath` getters below, sit on the fixed
		// external-storage root. They do not move with `resetSongPath` or
		// `updateDownloadSongPath`.
		if (playerAlbumPathCache == null) {
			playerAlbumPathCache = rootPath + playerAlbumPath;
		}
		return playerAlbumPathCache;
	}
	
	public static String getMiniAlbumPath(){
		if (miniAlbumPathCache == null) {
			miniAlbumPathCache = rootPath + miniAlbumPath;
		}
		return miniAlbumPathCache;
	}

	/**
	 * 存储歌手封面
	 */
	public static String getPlayerSingerPath() {
		if (playerSingerPathCache == null) {
			playerSingerPathCache = rootPath + playerSingerPath;
		}
		return playerSingerPathCache;
	}
	
	public static String getMiniSingerPath(){
		if (miniSingerPathCache == null) {
			miniSingerPathCache = rootPath + miniSingerPath;
		}
		return miniSingerPathCache;
	}

	public static String getLyricPath() {
		if (songLyricCache == null) {
			songLyricCache = rootPath + lyricPath;
		}
		return songLyricCache;
	}

	public static String getLyricNewPath() {
		if (songLyricNewCache == null) {
			songLyricNewCache = rootPath + lyricNewPath;
		}
		return songLyricNewCache;
	}

	/**
	 * 后台下发的Icon的存放地址
	 * 
	 * @return
	 */
	public static String getOnlineIconPath() {
		if (onlineIconPathCache == null) {
			onlineIconPathCache = rootPath + onlineIconPath;
		}
		return onlineIconPathCache;
	}

	public static String getTmpPath() {
		if (songTmpCache == null) {
			songTmpCache = rootPath + tmpPath;
		}
		return songTmpCache;
	}

	public static String getHeadPath() {
		if (headCache == null) {
			headCache = rootPath + headPath;
		}
		return headCache;
	}

	/**
	 * `sessionPath` has no trailing slash, so this names a single file, not a folder.
	 */
	public static String getSessionPath() {
		if (sessionFilePath == null) {
			sessionFilePath = rootPath + sessionPath;
		}
		return sessionFilePath;
	}

	/**
	 * splash接口请求时，下发的，动态截屏的图片
	 * 
	 * @return
	 */
	public static String getSplashPath() {
		if (splashPathCache == null) {
			splashPathCache = rootPath + splashPath;
		}
		return splashPathCache;
	}

	public static String getLogoPath() {
		if (logoPathCache == null) {
			logoPathCache = rootPath + logoPath;
		}
		return logoPathCache;
	}

	/**
	 * 移动端升级版apk文件存放的路径
	 * 
	 * @return
	 */
	public static String getApkPath() {
		if (apkPathString == null) {
			apkPathString = rootPath + apkpath;
		}
		return apkPathString;
	}
	
	public static String getPhoneApkPath(){
		if(phoneApkPathString == null){
			phoneApkPathString = rootPath + phoneApkPath;
		}
		return phoneApkPathString;
	}
	
	/**
	 * 日志文件存放的路径
	 * 
	 * @return
	 */
	public static String getLogPath() {
		if (logPathString == null) {
			logPathString = rootPath + logpath;
		}
		return logPathString;
	}

	/**
	 * 存放网速测试的文件
	 * 
	 * @return
	 */
	public static String getSpeedTestPath() {
		if (speedTestPathString == null) {
			speedTestPathString = rootPath + speedtestpath;
		}
		return speedTestPathString;
	}

	/**
	 * 指纹信息的存放路径
	 * 
	 * @return
	 */
	public static String getFingerPrintPath() {
		if (fingerPrintCache == null) {
			fingerPrintCache = rootPath + fingerPrintPath;
		}
		return fingerPrintCache;
	}

	/**
	 * 获取当前在线播放时的缓存文件
	 * 
	 * @return
	 */
	public static String getOnlineSongFilePath(String subName) {
		// Joins the current temp folder, the buffer prefix, `subName` and ".tmp". `subName` "1"
		// gives ".../oltmp/QQPlayerbuffer1.tmp". The folder part is rebuilt on each call.
		return (getOnlineTmpPath() + BUFFER_NAME + subName + ".tmp");
	}

	/**
	 * 返回在线文件名
	 * 
	 * @return
	 */
	public static String getOnlineBufferFileName() {
		return BUFFER_NAME;
	}

	/**
	 * eup文件夹路径
	 * 
	 * @return
	 */
	public static String getEupPath() {
		// Not stored; the string is built on each call.
		return rootPath + EUP_FOLDER;
	}

	/**
	 * 根据码率获取加密歌曲的后缀
	 * 
	 * @param bitrate
	 * @return
	 */
	public static String getEncryptSuffix(int bitrate) {
		// Bitrate in kbps selects the suffix: 24→.qmc4, 48→.qmc8, 96→.qmc6, 128→.qmc3, 192→.qmc2,
		// 320→.qmc0, 700→.qmcflac. Any other value, such as 256, gives ".efe".
		switch (bitrate) {
		case 24:
			return FileConfig.PAY_CACHE_24KAAC_FILE_END;
		case 48:
			return FileConfig.PAY_CACHE_48KAAC_FILE_END;
		case 96:
			return FileConfig.PAY_CACHE_96KAAC_FILE_END;
		case 128:
			return FileConfig.PAY_CACHE_128MP3_FILE_END;
		case 192:
			return FileConfig.PAY_CACHE_192KAAC_FILE_END;
		case 320:
			return FileConfig.PAY_CACHE_320MP3_FILE_END;
		case 700:
			return FileConfig.PAY_CACHE_FLAC_FILE_END;
		default:
			return FileConfig.DOWNLOAD_SONG_ENCRYPT_FILE_END;
		}
	}

	//检查文件后缀名
	private static boolean supportFileSuffix(String suffix){
		// Exact, case-sensitive comparison against `fileSuffix`. The caller passes a suffix that
		// starts with a dot.
		boolean result = false;
		for(String tmpSuffix : fileSuffix){
			if(suffix.equals(tmpSuffix)){
				result = true;
				break;
			}
		}
		return result;
	}
	/**
	 * Read only when `supportFileSuffix` runs, so declaring it after that method is fine for
	 * static initialisation.
	 */
	private static final String[] fileSuffix = {".mp3",".m4a",".ogg",".flac"};
	
	/**
	 * `find` with the leading ".*" and trailing "$" matches any text ending in one of these
	 * tokens, dot or not. "a.qmc0" and "qmcflac" match, while "a.qmc0.tmp" and "a.efe" do not.
	 */
	private static Pattern localPattern = Pattern.compile(".*(qmc4|qmc8|qmc6|qmc3|qmc2|qmc0|qmcflac)$");
	/**
	 * 判断是否是加密过的文件
	 * 
	 * @param fileSuffix
	 * @return
	 */
	public static boolean isEncryptFile(String fileSuffix) {
		// Null or empty input returns false without running the regex.
		boolean result = false;
		if (!TextUtils.isEmpty(fileSuffix)) {
			Matcher localMatcher = localPattern.matcher(fileSuffix);
			result = localMatcher.find();
		}
		return result;
	}
}
