package com.tencent.qqmusiccommon.appconfig;

import android.text.TextUtils;

import com.tencent.qqmusic.qplayer.core.download.DownloadPermissionHelper;
import com.tencent.qqmusiccommon.statistics.DownloadInfoStatics;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * The pad's song downloads by quality (1 normal, 2 high, 3 lossless): each quality's download
 * address (from the open-API song the song was made from, as the download core reads it), its
 * file's name on the server and its size, and the common fields of a download's report.
 */
public final class DownloadConfig {

    private DownloadConfig() {
    }

    /** The download core's quality for the pad's: 4 standard, 5 high, 6 lossless; 0 for others. */
    private static int sdkQuality(int quality) {
        switch (quality) {
            case 1:
                return 4;
            case 2:
                return 5;
            case 3:
                return 6;
            default:
                return 0;
        }
    }

    /** The address of the song's file of that quality; null when the song carries none. */
    public static String getDownloadUrl(SongInfo songInfo, int quality) {
        if (songInfo == null || songInfo.getSdkSongInfo() == null || sdkQuality(quality) == 0) {
            return null;
        }
        String url = DownloadPermissionHelper.INSTANCE
                .getDownloadUrlAndKey(songInfo.getSdkSongInfo(), sdkQuality(quality)).getFirst();
        return TextUtils.isEmpty(url) ? null : url;
    }

    /**
     * The name of the song's file of that quality: on the server (the address's last part, its
     * query left out), else the name of the song's own file; null for other qualities or when
     * the song has neither.
     */
    public static String getFilePrefix(SongInfo songInfo, int quality) {
        if (sdkQuality(quality) == 0) {
            return null;
        }
        String url = getDownloadUrl(songInfo, quality);
        if (url == null) {
            url = songInfo.getFilePath();
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int query = url.indexOf('?');
        if (query >= 0) {
            url = url.substring(0, query);
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** The size of the song's file of that quality; 0 for other qualities. */
    public static long getFileSize(SongInfo songInfo, int quality) {
        switch (quality) {
            case 1:
                return songInfo.getNormalSize();
            case 2:
                return songInfo.getHighSize();
            case 3:
                return songInfo.getLosslessSize();
            default:
                return 0L;
        }
    }

    /** Adds whether the song is an online one, and the request's id when there is one. */
    public static void fillStatics(String requestId, boolean isOnline, DownloadInfoStatics statics) {
        statics.addValue("online", isOnline ? 1 : 0);
        if (requestId != null) {
            statics.addString("requestid", requestId);
        }
    }
}
