package util;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.util.ColorSet;
import com.tencent.qqmusic.module.common.file.MD5Util;
import com.tencent.qqmusiccar.config.FileConfig;
import com.tencent.qqmusiccommon.util.Util4Common;

/**
 * Song helpers of the entity SongInfo, over the app's written utilities.
 */
public final class SongUtils {
    /** Songs on the device (local, uploaded local, local not matched on the server). */
    public static final int TYPE_GROUP_LOCAL = 0;
    /** Songs of the music library. */
    public static final int TYPE_GROUP_ONLINE = 1;
    /** Songs played from a plain url. */
    public static final int TYPE_GROUP_URL = 2;

    private SongUtils() {
    }

    /**
     * The group of a song type (values of player SongType).
     */
    public static int getTypeGroup(int type) {
        switch (type) {
            case 0:
            case 5:
            case 21:
                return TYPE_GROUP_LOCAL;
            case 4:
            case 10:
            case 102:
                return TYPE_GROUP_URL;
            default:
                return TYPE_GROUP_ONLINE;
        }
    }

    /**
     * Display form of an ID3 text from the server: highlight tags taken out; the plain text is in
     * text.
     */
    public static ColorSet parseTag(String tag) {
        return Util4Common.fixText(tag);
    }

    /**
     * MD5 of the file's content, null for an empty path, a missing file or a read failure.
     */
    public static String getFileHash(String filePath) {
        return MD5Util.getFileMd5FromPath(filePath);
    }

    /**
     * A path that is not empty or blank.
     */
    public static boolean isUsablePath(String filePath) {
        return !TextUtils.isEmpty(filePath) && filePath.trim().length() > 0;
    }

    /**
     * Whether the file is an encrypted media file (mgg/mflac/mmp4 or qmc*), which only players
     * that decrypt may open.
     */
    public static boolean isValidFile(String filePath) {
        return FileConfig.isEncryptedMediaFile(filePath) || FileConfig.isQmcEncryptedFile(filePath);
    }
}
