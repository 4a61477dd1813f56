/*
 * Resolves album cover URLs and image cache keys for a SongInfo, and HD album or singer picture
 * URLs from an AlbumJsonResponse. Each method except formatPicUrl first checks one bit of
 * SwordSwitches.switches4. When that bit is set, it may return the result from SwordProxy instead
 * of running its own body. getAlbumPicUrl maps a size flag to one of the three per-size getters.
 * Each of those getters falls back to the song's generic album URL when the sized URL is blank.
 * getHDAlbumUri tries the HD album URL, then the mini one, and then hands off to getHDSingerUri.
 * Cache keys use one of two layouts, depending on whether the song is local.
 */
package com.tencent.qqmusiccar.business.image;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.AlbumJsonResponse;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;

public class AlbumUtil {
    public static long albumCode = 8623;

    // sizeFlag: 0 = 150x150, 1 = 500x500, 2 = 300x300
    public static String getAlbumPicUrl(SongInfo song, int sizeFlag) {
        byte[] switches4 = SwordSwitches.switches4;
        String url = null;
        // When the switch array exists and this bit of byte 791 is set, the arguments go to
        // SwordProxy with a fixed id. If the returned result is marked supported, it is returned
        // as is and the code below never runs. The other methods in these files repeat this gate,
        // each with its own byte, bit and id.
        if (switches4 != null && (switches4[791] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyMoreArgs(new Object[]{song, sizeFlag}, null, 39936);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Any flag other than 0, 1 or 2 reaches none of the getters, so url stays null. For
        // example, sizeFlag 2 passes the first two checks and calls getAlbumPic300Url, while
        // sizeFlag 3 returns null.
        if (sizeFlag != 0) {
            if (sizeFlag != 1) {
                if (sizeFlag == 2) {
                    url = getAlbumPic300Url(song);
                }
            } else {
                url = getAlbumPic500Url(song);
            }
        } else {
            url = getAlbumPic150Url(song);
        }
        return url;
    }

    public static UriPathObject getHDAlbumUri(SongInfo song, AlbumJsonResponse albumJsonResponse) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[792] & 1) > 0) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyMoreArgs(new Object[]{song, albumJsonResponse}, null, 39937);
            if (proxyResult.isSupported) {
                return (UriPathObject) proxyResult.result;
            }
        }
        String url = null;
        // TextUtils.isEmpty treats null and "" alike. The mini album URL is used only when the HD
        // one is null or empty, and that case is logged as an error.
        if (!TextUtils.isEmpty(albumJsonResponse.getAlbumUrlHD())) {
            url = albumJsonResponse.getAlbumUrlHD();
        } else if (!TextUtils.isEmpty(albumJsonResponse.getAlbumUrlMini())) {
            MLog.e("AlbumUtil", "use small album path !!!!");
            url = albumJsonResponse.getAlbumUrlMini();
        }
        // If neither album URL is present, the result comes from getHDSingerUri on the same
        // response. It can therefore be a singer picture, or null when the singer URLs are blank
        // too.
        if (!TextUtils.isEmpty(url)) {
            return new UriPathObject(song, url);
        }
        MLog.w("AlbumUtil", "getHDAlbum path is null!!!: " + song.getSongName());
        return getHDSingerUri(song, albumJsonResponse);
    }

    public static UriPathObject getHDSingerUri(SongInfo song, AlbumJsonResponse albumJsonResponse) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[792] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyMoreArgs(new Object[]{song, albumJsonResponse}, null, 39938);
            if (proxyResult.isSupported) {
                return (UriPathObject) proxyResult.result;
            }
        }
        String url = null;
        // The same HD-then-mini order as for the album, applied to the singer URLs. This method is
        // the last fallback of getHDAlbumUri, so null here means no picture of either kind.
        if (!TextUtils.isEmpty(albumJsonResponse.getSingerUrlHD())) {
            url = albumJsonResponse.getSingerUrlHD();
        } else if (!TextUtils.isEmpty(albumJsonResponse.getSingerUrlMini())) {
            MLog.e("AlbumUtil", "use small singer path !!!!");
            url = albumJsonResponse.getSingerUrlMini();
        }
        if (!TextUtils.isEmpty(url)) {
            return new UriPathObject(song, url);
        }
        MLog.w("AlbumUtil", "getHDSinger path is null!!!: " + song.getSongName());
        return null;
    }

    public static String getAlbumCacheKey(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[791] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(song, null, 39933);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A null song gives an empty key rather than null.
        if (song == null) {
            return "";
        }
        // Local songs are keyed by text fields only, with the singer reduced by
        // AlbumImageLoader.getFirstSingerName. Other songs use their numeric song, album and
        // singer ids plus names.
        if (SongInfoExtKt.isLocalSong(song)) {
            return buildSongCacheKey(song.getSongName(), AlbumImageLoader.getFirstSingerName(song.getSingerName()), song.getAlbumName(), song.getFilePath());
        }
        return buildAlbumCacheKey(song.getSongId(), song.getSongName(), song.getSingerName(), song.getAlbumName(), song.getAlbumId(), song.getSingerId());
    }

    private static String buildAlbumCacheKey(long songId, String songName, String singerName, String albumName, long albumId, long singerId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[791] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyMoreArgs(new Object[]{songId, songName, singerName, albumName, albumId, singerId}, null, 39935);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Order is songId, albumId, singerId, then song, singer and album names, joined by
        // underscores. For example, ids 1, 2, 3 with names "A", null, "B" give "k_1_2_3_A__B".
        StringBuffer buffer = new StringBuffer("k_");
        buffer.append(songId);
        buffer.append("_");
        buffer.append(albumId);
        buffer.append("_");
        buffer.append(singerId);
        buffer.append("_");
        // A null name adds nothing, but its separator is still appended, so each field keeps its
        // position in the key.
        if (songName != null) {
            buffer.append(songName);
        }
        buffer.append("_");
        if (singerName != null) {
            buffer.append(singerName);
        }
        buffer.append("_");
        if (albumName != null) {
            buffer.append(albumName);
        }
        return buffer.toString();
    }

    private static String buildSongCacheKey(String songName, String singerName, String albumName, String localPath) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[791] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyMoreArgs(new Object[]{songName, singerName, albumName, localPath}, null, 39934);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuffer buffer = new StringBuffer("k_");
        if (songName != null) {
            buffer.append(songName);
        }
        buffer.append("_");
        // A fixed placeholder singer or album literal is left out just like null. A local song
        // tagged with the placeholder therefore gets the same key as one with that field missing.
        if (singerName != null && !singerName.equals("未知歌手")) {
            buffer.append(singerName);
        }
        buffer.append("_");
        if (albumName != null && !albumName.equals("未知专辑")) {
            buffer.append(albumName);
        }
        buffer.append("_");
        // Every key built here ends in an underscore. For example, song "A", singer "S" and a null
        // album give "k_A_S__".
        return buffer.toString();
    }

    public static String getAlbumPic150Url(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[791] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(song, null, 39930);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A null song yields a null URL, and the same holds for the 300 and 500 getters below.
        if (song == null) {
            return null;
        }
        String picUrl = song.getAlbumPic150x150();
        // A null or empty sized URL falls back to the song's generic album URL, which is returned
        // without its own check.
        if (picUrl == null || picUrl.isEmpty()) {
            return song.getAlbumUrl();
        }
        return picUrl;
    }

    public static String getAlbumPic300Url(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[791] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(song, null, 39931);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (song == null) {
            return null;
        }
        // Same fallback rule as the 150 getter, reading the 300x300 field.
        String picUrl = song.getAlbumPic300x300();
        if (picUrl == null || picUrl.isEmpty()) {
            return song.getAlbumUrl();
        }
        return picUrl;
    }

    public static String getAlbumPic500Url(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[791] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(song, null, 39932);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (song == null) {
            return null;
        }
        // Same fallback rule as the 150 getter, reading the 500x500 field.
        String picUrl = song.getAlbumPic500x500();
        if (picUrl == null || picUrl.isEmpty()) {
            return song.getAlbumUrl();
        }
        return picUrl;
    }

    /**
     * Normalises a cover URL given by the server: null or blank gives null, surrounding spaces are
     * dropped and a scheme-relative URL ("//host/...") gets the https scheme.
     */
    public static String formatPicUrl(String picUrl) {
        if (picUrl == null || picUrl.trim().isEmpty()) {
            return null;
        }
        String url = picUrl.trim();
        // Only a leading "//" is rewritten. A URL that already has a scheme, or a relative path
        // with one slash, is returned only trimmed.
        if (url.startsWith("//")) {
            url = "https:" + url;
        }
        return url;
    }
}
