/*
 * Finds or extracts the picture embedded in a local audio file and remembers where it was saved.
 * extractInnerPic detects the format through parseFormat. It hands FLAC and MP3 files to their
 * cover parsers and M4A streams to the shared M4aPicParser, all writing under the base path from
 * buildPicFileBase. It then records the outcome with cachePicPath in a preference store keyed by
 * the file name's hashCode, which getCachedPicPath reads back. findPicPath falls back to scanning
 * the picture directory. Every method first defers to SwordProxy and skips its own body when the
 * switch bit is set and the proxy reports support.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy.id3;

import android.text.TextUtils;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.common.id3.IFormat;
import com.tencent.qqmusic.component.id3parser.Format;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.qplayer.baselib.storage.FilePathSupplier;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.SimpleSp;
import com.tencent.qqmusicsdk.player.playermanager.ekey.EncryptStreamDataSource;
import com.tencent.qqmusicsdk.player.playermanager.ekey.FileStreamDataSource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AudioInnerPicHelper {
    private static final Map<Format, IAudioInnerPicParser> formatParsers = new HashMap();
    /**
     * One parser instance is reused for every M4A extraction; M4aPicParser has no fields, so
     * sharing it carries no state between calls.
     */
    private static final M4aPicParser m4aParser = new M4aPicParser();

    /**
     * Drops every recorded outcome, so later extractInnerPic calls parse files again; picture
     * files already written stay on disk.
     */
    public static void clearPicCache() {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[95] & 1) > 0 && SwordProxy.proxyOneArg(null, null, 56761).isSupported) {
            return;
        }
        MLog.d("AudioInnerPicHelper", "cleanPicSpCache");
        SimpleSp.getInstance("InnerPicPreference").clear();
    }

    /**
     * Creates the directory on demand and returns the path whether or not mkdirs succeeded;
     * findPicPath checks existence again before listing.
     */
    public static String getPicCacheDir() {
        if (!(SwordSwitches.switches6 == null || ((SwordSwitches.switches6[95] >> 7) & 1) <= 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 56768);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String dir = FilePathSupplier.INSTANCE.getAudioInnerPicPath();
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * Looks up a picture without parsing: a cache hit wins, otherwise the first file in the
     * picture directory whose absolute path contains the hashed base is taken and cached. Unlike
     * extractInnerPic it never records a miss, so a later extraction still parses the file.
     */
    public static String findPicPath(String fileName) {
        if (!(SwordSwitches.switches6 == null || ((SwordSwitches.switches6[95] >> 1) & 1) <= 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(fileName, null, 56762);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Empty names return "" before hashCode would be called on them.
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        String cachePath = getCachedPicPath(fileName);
        // Non-null means an outcome was recorded: either a saved path, or "" for a file already
        // known to have no picture.
        if (cachePath != null) {
            return cachePath;
        }
        String picCacheDir = getPicCacheDir();
        File file = new File(picCacheDir);
        if (!file.exists()) {
            return "";
        }
        String filePathExpect = buildPicFileBase(fileName);
        File[] files = file.listFiles();
        if (files == null || files.length <= 0) {
            return "";
        }
        int index = 0;
        while (true) {
            if (index >= files.length) {
                return "";
            }
            // A substring match lets the extension the parsers append still match, e.g. base
            // <dir>/96354 matches <dir>/96354.png.
            if (files[index].getAbsolutePath().contains(filePathExpect)) {
                cachePicPath(fileName, files[index].getAbsolutePath());
                return files[index].getAbsolutePath();
            }
            index++;
        }
    }

    /**
     * Base path without an extension: the picture directory plus the name's String.hashCode, e.g.
     * "abc" gives <dir>/96354, and negative hashes keep their minus sign. It calls getPicCacheDir,
     * so it also creates the directory.
     */
    public static String buildPicFileBase(String fileName) {
        if (!(SwordSwitches.switches6 == null || ((SwordSwitches.switches6[94] >> 4) & 1) <= 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(fileName, null, 56757);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getPicCacheDir() + File.separator + fileName.hashCode();
    }

    /**
     * Has three outcomes: null when the stored value is empty (nothing recorded), "" when the
     * stored "null" marker says the file had no picture, or the saved path. An empty name also
     * returns "", which callers treat as a hit.
     */
    private static String getCachedPicPath(String fileName) {
        if (!(SwordSwitches.switches6 == null || ((SwordSwitches.switches6[96] >> 1) & 1) <= 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(fileName, null, 56770);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // This key must be built the same way as in cachePicPath, or recorded outcomes are never
        // found.
        String picSpKey = "" + fileName.hashCode();
        String picPath = SimpleSp.getInstance("InnerPicPreference").getString(picSpKey);
        if (picPath.length() == 0) {
            return null;
        }
        if (picPath.equals("null")) {
            return "";
        }
        return picPath;
    }

    /**
     * Opens the stream only long enough to read its format and always closes it in finally, so
     * callers get the stream back closed. Any failure in open or getFormat is logged and yields
     * Format.UNKNOWN.
     */
    private static Format parseFormat(IFormat fileStream) {
        if (!(SwordSwitches.switches6 == null || ((SwordSwitches.switches6[90] >> 6) & 1) <= 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(fileStream, null, 56727);
            if (result.isSupported) {
                return (Format) result.result;
            }
        }
        try {
            fileStream.open();
            return fileStream.getFormat();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/AudioInnerPicHelper", "parseFormat");
            MLog.e("AudioInnerPicHelper", "parseFormat", e);
        } finally {
            try {
                fileStream.close();
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/AudioInnerPicHelper", "parseFormat");
                MLog.e("AudioInnerPicHelper", "parseFormat", e);
            }
        }
        return Format.UNKNOWN;
    }

    /**
     * Returns the saved picture path, or "" for an empty name, no picture, an unhandled format or
     * any failure.
     */
    public static String extractInnerPic(String file) {
        if (!(SwordSwitches.switches6 == null || ((SwordSwitches.switches6[91] >> 2) & 1) <= 0)) {
            SwordProxyResult result = SwordProxy.proxyOneArg(file, null, 56731);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(file)) {
            MLog.i("AudioInnerPicHelper", "break, filePath " + file);
            return "";
        }
        // A recorded outcome returns at once without opening the file, including the "" for files
        // already found to have no picture.
        String parseResult = getCachedPicPath(file);
        if (parseResult != null) {
            MLog.i("AudioInnerPicHelper", " break, hit cache " + parseResult);
            return parseResult;
        }
        String filePathPrefix = buildPicFileBase(file);
        // Encrypted songs are read through EncryptStreamDataSource, a FileStreamDataSource
        // subtype, instead of the plain source.
        boolean isFileEncrypt = FileConfig.isEncryptedSong(file);
        try {
            File source = new File(file);
            FileStreamDataSource fileStream = isFileEncrypt ? new EncryptStreamDataSource(source) : new FileStreamDataSource(source);
            String parseResult2 = "";
            Format format = parseFormat(fileStream);
            try {
                // There is no default branch: UNKNOWN and other formats leave the result "" and it
                // is recorded as a miss, so those files are not parsed again until clearPicCache.
                switch (format) {
                    case FLAC:
                        // FLAC and MP3 parsers receive the path rather than the stream; only the
                        // M4A branch reads through fileStream.
                        parseResult2 = FlacCoverParser.INSTANCE.extractCover(file, filePathPrefix);
                        break;
                    case MP3:
                        parseResult2 = ID3CoverParser.instance.parseAndSaveCover(file, filePathPrefix);
                        break;
                    case M4A:
                        // parseFormat closed the stream, so reopen it from the start
                        fileStream.open();
                        fileStream.seek(0);
                        parseResult2 = m4aParser.parsePic(fileStream, filePathPrefix);
                        break;
                }
                // The outcome is recorded only on this path; an exception below returns ""
                // unrecorded, so the next call tries again.
                cachePicPath(file, parseResult2);
                MLog.i("AudioInnerPicHelper", "parsePic result:" + parseResult2);
                return parseResult2;
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/AudioInnerPicHelper", "parseInnerPic");
                MLog.e("AudioInnerPicHelper", "[getID3(fileName)] failed!", e);
                return "";
            } finally {
                try {
                    // This closes the stream reopened for M4A; for the other formats parseFormat
                    // has already closed it.
                    fileStream.close();
                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/AudioInnerPicHelper", "parseInnerPic");
                    MLog.e("AudioInnerPicHelper", "[getID3(fileName)] failed!", e);
                }
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/AudioInnerPicHelper", "parseInnerPic");
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/AudioInnerPicHelper", "parseInnerPic");
            MLog.e("AudioInnerPicHelper", "[getID3(fileName)] failed!", e);
            return "";
        }
    }

    /**
     * Stores the outcome under the same hashCode key that getCachedPicPath reads; an empty path
     * becomes the "null" miss marker.
     */
    private static void cachePicPath(String fileName, String filePath) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[98] & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{fileName, filePath}, null, 56785).isSupported) {
            return;
        }
        String picSpKey = "" + fileName.hashCode();
        // "null" marks files already parsed without an embedded picture
        SimpleSp.getInstance("InnerPicPreference").setString(picSpKey, TextUtils.isEmpty(filePath) ? "null" : filePath);
    }
}
