/*
 * Resolves the folders where songs are stored and sorts file names by their extension. The path
 * methods read NewFilePathConfig and ConfigPreferences. getSongPath prefers the download folder
 * saved in preferences, creating it if needed, and otherwise falls back to getDefaultSongPath,
 * which fills the shared songPathCache. The name checks take the text after the last dot and test
 * it with substring matches, not exact equality. Every public method first checks a bit in
 * SwordSwitches.switches4; when that bit is set and the SwordProxy call reports support, it
 * returns the proxy's result instead of running its own body.
 */
package com.tencent.qqmusiccar.config;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.config.NewFilePathConfig;
import com.tencent.config.SongFileExt;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.ConfigPreferences;

import java.io.File;
import java.util.regex.Pattern;

public final class FileConfig implements SongFileExt {

    /**
     * Holds the default song path once it is computed. It stays null until getDefaultSongPath
     * fills it, and an empty value is recomputed on the next call.
     */
    private static String songPathCache = null;
    /**
     * Fixed folder under the root of shared external storage, also used as the fallback for
     * downloadDir.
     */
    public static final String externalDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/qqmusiccar/";

    public static String downloadDir;

    static {
        // Runs when the class loads, so UtilContext must already hold a context by then; a null
        // context makes this call throw and the class fails to initialize.
        final File externalFilesDir = UtilContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is not available, so the app's own
        // Downloads folder is used only when it exists; otherwise downloadDir falls back to
        // externalDir.
        if (externalFilesDir != null) {
            downloadDir = externalFilesDir.getAbsolutePath() + "/qqmusiccar/";
        } else {
            downloadDir = externalDir;
        }
    }

    /**
     * The leading .* means no dot is required before the suffix, so a name such as "songqmc0"
     * matches as a whole as well as "song.qmc0".
     */
    private static Pattern encryptedExtPattern = Pattern
            .compile(".*(qmc4|qmc8|qmc6|qmc3|qmc2|qmc0|qmcflac|mmp4)$");
    private static Pattern audioExtPattern = Pattern
            .compile(".*(mp3|m4a|flac|ape|wav|ogg|mp4)$");

    /**
     * These entries keep their leading dot, unlike the dotless extensions that getFileExtension
     * returns.
     */
    public static final String[] songExtensions = new String[]{ ".ofl", ".mp3",
            ".flac", ".ape", ".efe", ".qmcra" };

    /**
     * Returns the path from NewFilePathConfig's CGI configuration on every call, with no caching
     * and no check that the folder exists.
     */
    public static String getConfiguredSongPath() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[898] & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, null, 40785);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        return NewFilePathConfig.INSTANCE.getCgiConfigurationPath().getPath();
    }

    /**
     * Computes the download song path from NewFilePathConfig on first use and keeps it in
     * songPathCache, so later calls return the stored value; the debug log is written only on the
     * call that computes it.
     */
    public static String getDefaultSongPath() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[897] >> 7 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, null, 40784);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        if (!TextUtils.isEmpty(songPathCache)) {
            return songPathCache;
        } else {
            songPathCache = NewFilePathConfig.INSTANCE.getDownloadSongPath().getPath();
        }
        MLog.d("FileConfig", "getDefaultSongPath songPathCache:" + songPathCache);
        return songPathCache;
    }

    /**
     * Returns the text after the last dot, without the dot. For "a.b.mp3" the last dot is at 3 and
     * 4 ≤ 6, giving "mp3". For "song." the dot is the final character, 5 ≤ 4 fails and the result
     * is "". A name with no dot, or null or empty input, also gives "".
     */
    public static String getFileExtension(String filename) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[899] & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(filename, null, 40793);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        if (TextUtils.isEmpty(filename))
            return "";

        int pos = filename.lastIndexOf(".");
        if (pos > -1 && (pos + 1) <= (filename.length() - 1)) {
            return filename.substring(pos + 1);
        } else {
            return "";
        }
    }

    /**
     * Prefers the download path saved in ConfigPreferences when it names an existing directory,
     * and tries mkdirs once when it does not. An empty preference, a failed mkdirs or any
     * exception falls through to the default path.
     */
    public static String getSongPath() {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[897] >> 5 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(null, null, 40782);
            if (swapResult.isSupported) {
                return (String) swapResult.result;
            }
        }

        try {
            final String downloadPath = ConfigPreferences.getInstance().getDownloadPath();
            MLog.d("FileConfig", "getSongPath: downloadPath from pref:" + downloadPath);
            if (!TextUtils.isEmpty(downloadPath)) {
                File downloadPathFile = new File(downloadPath);
                if (downloadPathFile.exists() && downloadPathFile.isDirectory()) {
                    return downloadPath;
                } else {
                    MLog.d("FileConfig", "getSongPath try mkdirs");
                    // The mkdirs result is ignored; the exists and isDirectory check that follows
                    // decides whether the preferred path is used.
                    downloadPathFile.mkdirs();
                    if (downloadPathFile.exists() && downloadPathFile.isDirectory()) {
                        return downloadPath;
                    }
                }
            }
        } catch (Exception e) {
            MLog.e("FileConfig", "getSongPath mkdirs fail!");
            MLog.e("FileConfig", e);
        }
        // Called for its side effect of filling songPathCache, which is the value this method
        // returns.
        getDefaultSongPath();
        MLog.d("FileConfig", "songPathCache:" + songPathCache);
        return songPathCache;
    }

    /**
     * True when the extension contains mgg, mflac or mmp4 anywhere in it, so "mflac0" and "mgg1"
     * count. qmc extensions such as "qmc0" return false here.
     */
    public static boolean isEncryptedMediaFile(String filename) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[898] >> 5 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(filename, null, 40790);
            if (swapResult.isSupported) {
                return (Boolean) swapResult.result;
            }
        }

        if (TextUtils.isEmpty(filename)) {
            return false;
        }

        int pos = filename.lastIndexOf(".");
        if (pos > -1 && (pos + 1) <= (filename.length() - 1)) {
            String ext = filename.substring(pos + 1);
            if (ext.contains("mgg") || ext.contains("mflac") || ext.contains("mmp4")
                    || ext.contains("mmp4")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Wider than isEncryptedMediaFile because it also accepts any extension containing qmc, so
     * both "qmcflac" and "qmc0" return true. A name with no dot, or one that ends in a dot,
     * returns false.
     */
    public static boolean isQmcEncryptedFile(String filename) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[898] >> 2 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(filename, null, 40787);
            if (swapResult.isSupported) {
                return (Boolean) swapResult.result;
            }
        }

        if (TextUtils.isEmpty(filename)) {
            return false;
        }

        int pos = filename.lastIndexOf(".");
        if (pos > -1 && (pos + 1) <= (filename.length() - 1)) {
            String ext = filename.substring(pos + 1);
            if (ext.contains("qmc") || ext.contains("mgg") || ext.contains("mflac")
                    || ext.contains("mmp4")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Accepts only extensions that contain mmp4 or the numbered forms mflac2, mflac3 and mflac4;
     * plain "mflac" and "mflac0" return false.
     */
    public static boolean isEncryptedMp4File(String filename) {

        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[898] >> 7 & 1) > 0) {
            SwordProxyResult swapResult = SwordProxy.proxyOneArg(filename, null, 40792);
            if (swapResult.isSupported) {
                return (Boolean) swapResult.result;
            }
        }

        if (TextUtils.isEmpty(filename)) {
            return false;
        }

        int pos = filename.lastIndexOf(".");
        if (pos > -1 && (pos + 1) <= (filename.length() - 1)) {
            String ext = filename.substring(pos + 1);
            if (ext.contains("mmp4") || ext.contains("mflac2") || ext.contains("mflac4")
                    || ext.contains("mflac3")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
