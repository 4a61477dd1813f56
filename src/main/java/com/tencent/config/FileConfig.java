/*
 * Holds static path and file-name helpers for song storage. getDefaultSongPath builds the song
 * folder once from the storage setting file under the config directory and caches it in
 * songPathCache. The three predicates classify a path by its extension: isMggFormat and
 * isQmcExtension look at the text after the last dot, and isEncryptedSong tests the end of the
 * whole path against a regex. Every predicate returns false for a null or empty path.
 */
package com.tencent.config;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.storage.StorageUtils;
import com.tencent.qqmusiccommon.storage.Util4File;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileConfig implements SongFileExt {

  private static String configDir;

  private static String songPathCache;

  /**
   * The regex is case-sensitive and needs no dot before the suffix, so "x.qmcflac" and also
   * "abcqmc0" match, but "x.QMC0" does not.
   */
  private static Pattern encryptedExtPattern =
      Pattern.compile(".*(qmc4|qmc8|qmc6|qmc3|qmc2|qmc0|qmcflac|qmcra|mmp4|mqtp)$");

  private static Pattern audioExtPattern = Pattern.compile(".*(mp3|m4a|flac|ape|wav|mp4)$");

  /**
   * Computed once when the class initializes, from the external storage root.
   */
  @Deprecated(forRemoval = true, since = "3.0.0")
  private static final String rootDir =
      Environment.getExternalStorageDirectory().getAbsolutePath() + "/qqmusiccar/";

  /**
   * Lazily built as rootDir plus "config/"; storage.cfg is read from this folder.
   */
  @Deprecated(forRemoval = true, since = "3.0.0")
  private static String getConfigDir() {
    if (configDir == null) {
      configDir = rootDir + "config/";
    }

    return configDir;
  }

  @Deprecated(forRemoval = true, since = "3.0.0")
  public static String getDefaultSongPath() {
    if (!TextUtils.isEmpty(songPathCache)) {
      return songPathCache;
    }

    String storagePath = StorageUtils.readStorageSettingFromFile(
        new File(getConfigDir(), "storage.cfg"));
    storagePath = Util4File.ensureTrailingSeparator(storagePath);

    // If the setting resolves to "/sdcard/", the cached result becomes "/sdcard/qqmusiccar/song/".
    storagePath += "qqmusiccar" + File.separator;

    if (storagePath != null) {
      songPathCache = storagePath + "song/";
    }
    MLog.d("FileConfig", "getDefaultSongPath songPathCache:" + songPathCache);
    return songPathCache;
  }

  public static boolean isMggFormat(String filePath) {
    if (TextUtils.isEmpty(filePath)) {
      return false;
    }

    // The dot must exist and must not be the last character: "a." gives false.
    int index = 0;
    index = filePath.lastIndexOf(".");
    if (index > -1 && (index + 1 <= filePath.length() - 1)) {
      String ext = filePath.substring(index + 1);
      // This is a substring test, so "a.mflac" and "a.mggx" both give true.
      return ext.contains("mgg") || ext.contains("mflac") || ext.contains("mmp4");
    }
    return false;
  }

  public static boolean isEncryptedSong(String filePath) {

    if (TextUtils.isEmpty(filePath)) {
      return false;
    }

    Matcher matcher = encryptedExtPattern.matcher(filePath);

    // find() on a pattern anchored with $ is true exactly when the path ends in one of the listed
    // suffixes.
    if (matcher.find()) {
      return true;
    }
    return false;
  }

  public static boolean isQmcExtension(String songPath) {
    String ext = "";
    int index = 0;
    if (TextUtils.isEmpty(songPath)) {
      return false;
    }
    index = songPath.lastIndexOf(".");
    if (index > -1 && (index + 1 <= songPath.length() - 1)) {
      ext = songPath.substring(index + 1);
      // Any extension containing "qmc" counts, e.g. "qmc0" or "qmcflac".
      return ext.contains("qmc");
    }
    return false;
  }
}
