/*
 * Resolves singer picture URLs for a SongInfo at three sizes, and singer picture paths from an
 * AlbumJsonResponse. Every method first checks one bit of SwordSwitches.switches4 and may return
 * SwordProxy's result instead of running its own body. getSingerPicUrl maps a size flag to one of
 * the per-size getters, and those read URLs from AlbumConfig. getHDSingerUri and getMiniSingerUri
 * wrap the chosen URL with its song in a UriPathObject, or return null when none is found.
 */
package com.tencent.qqmusiccar.business.image;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.AlbumJsonResponse;
import com.tencent.qqmusiccommon.appconfig.AlbumConfig;

public class SingerUtil {
    public static UriPathObject getHDSingerUri(SongInfo song, AlbumJsonResponse albumJsonResponse) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[790] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyMoreArgs(new Object[]{song, albumJsonResponse}, null, 39925);
            if (proxyResult.isSupported) {
                return (UriPathObject) proxyResult.result;
            }
        }
        String url = null;
        // Matches AlbumUtil.getHDSingerUri step for step: the HD singer URL first, then the mini
        // one, otherwise null. Only the log tag differs.
        if (!TextUtils.isEmpty(albumJsonResponse.getSingerUrlHD())) {
            url = albumJsonResponse.getSingerUrlHD();
        } else if (!TextUtils.isEmpty(albumJsonResponse.getSingerUrlMini())) {
            MLog.e("SingerUtil", "use small singer path !!!!");
            url = albumJsonResponse.getSingerUrlMini();
        }
        if (!TextUtils.isEmpty(url)) {
            return new UriPathObject(song, url);
        }
        MLog.w("SingerUtil", "getHDSinger path is null!!!: " + song.getSongName());
        return null;
    }

    public static String getSingerPic150Url(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[790] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(song, null, 39922);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The song goes straight to AlbumConfig with no null check in this method, and the 300
        // getter does the same.
        return AlbumConfig.getSmallSingerUrl(song);
    }

    public static String getSingerPic300Url(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[790] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(song, null, 39923);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return AlbumConfig.getSingerPicUrl(song);
    }

    public static String getSingerPic500Url(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[790] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(song, null, 39924);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A null song returns null here, before getSingerMid would be called on it.
        if (song == null) {
            return null;
        }
        String singerUrl = AlbumConfig.getMediumSingerMidUrl(song.getSingerMid());
        // The URL built from the singer mid wins. If it is null or empty, the medium singer URL
        // built from the whole song is returned instead.
        return singerUrl == null || TextUtils.isEmpty(singerUrl) ? AlbumConfig.getMediumSingerUrl(song) : singerUrl;
    }

    public static UriPathObject getMiniSingerUri(SongInfo song, AlbumJsonResponse albumJsonResponse) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[790] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyMoreArgs(new Object[]{song, albumJsonResponse}, null, 39926);
            if (proxyResult.isSupported) {
                return (UriPathObject) proxyResult.result;
            }
        }
        String url = null;
        // Unlike getHDSingerUri, only the mini singer URL is consulted, so an HD-only response
        // gives null.
        if (!TextUtils.isEmpty(albumJsonResponse.getSingerUrlMini())) {
            url = albumJsonResponse.getSingerUrlMini();
        }
        if (!TextUtils.isEmpty(url)) {
            return new UriPathObject(song, url);
        }
        MLog.w("SingerUtil", "getMiniSinger path is null!!!: " + song.getSongName());
        return null;
    }

    // sizeFlag: 0 = 150x150, 1 = 500x500, 2 = 300x300
    public static String getSingerPicUrl(SongInfo song, int sizeFlag) {
        byte[] switches4 = SwordSwitches.switches4;
        String url = null;
        if (switches4 != null && (switches4[791] & 1) > 0) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyMoreArgs(new Object[]{song, sizeFlag}, null, 39929);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Same mapping as AlbumUtil.getAlbumPicUrl: 0 goes to the 150 getter, 1 to 500 and 2 to
        // 300. Any other flag returns null.
        if (sizeFlag != 0) {
            if (sizeFlag != 1) {
                if (sizeFlag == 2) {
                    url = getSingerPic300Url(song);
                }
            } else {
                url = getSingerPic500Url(song);
            }
        } else {
            url = getSingerPic150Url(song);
        }
        return url;
    }
}
