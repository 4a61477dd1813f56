/*
 * Builds image URLs for album covers and singer photos from a SongInfo, a singer mid string or a
 * numeric id. Each size (0 small, 1 medium, 2 large) selects a row of a static path table, and the
 * screen tier from getScreenTier selects the column, so the same request can give a larger image
 * on a wider screen. The song-level methods try a preferred source first,
 * AlbumUrlBuilder.getSongPicUrl for albums and buildMidImageUrl for singers. When that source
 * returns null or empty, they fall back to a path-based URL. Every method except buildAlbumUrlById
 * first checks a SwordSwitches.switches4 bit and, if the bit is set and SwordProxy reports
 * isSupported, returns the proxy's result instead.
 */
package com.tencent.qqmusiccommon.appconfig;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder;

public class AlbumConfig {
    /**
     * Each table is indexed as [size][tier]; getScreenTier's own body produces only tier 0 or 1,
     * so it never selects the third column. A size outside 0..2 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String[][] albumPaths = {new String[]{"album/", "album/", "album/"}, new String[]{"album_300/", "album_300/", "album_300/"}, new String[]{"album_300/", "album_500/", "album_500/"}};
    private static String[][] midAlbumPaths = {new String[]{"mid_album_150/", "mid_album_150/", "mid_album_150/"}, new String[]{"mid_album_300/", "mid_album_300/", "mid_album_300/"}, new String[]{"mid_album_300/", "mid_album_500/", "mid_album_500/"}};
    private static String[][] albumPicPrefixes = {new String[]{"/150_albumpic_", "/150_albumpic_", "/150_albumpic_"}, new String[]{"/300_albumpic_", "/300_albumpic_", "/300_albumpic_"}, new String[]{"/300_albumpic_", "/500_albumpic_", "/500_albumpic_"}};
    /**
     * buildSingerUrlById reads singerPaths and singerPicPrefixes with the same [size][tier] pair,
     * taking the folder from the first and the file prefix from the second.
     */
    private static String[][] singerPaths = {new String[]{"singer_126/", "singer/", "singer/"}, new String[]{"singer_300/", "singer_300/", "singer_300/"}, new String[]{"singer_300/", "singer_500/", "singer_500/"}};
    private static String[][] midSingerPaths = {new String[]{"mid_singer_126/", "mid_singer_150/", "mid_singer_150/"}, new String[]{"mid_singer_300/", "mid_singer_300/", "mid_singer_300/"}, new String[]{"mid_singer_300/", "mid_singer_500/", "mid_singer_500/"}};
    private static String[][] singerPicPrefixes = {new String[]{"/126_singerpic_", "/150_singerpic_", "/150_singerpic_"}, new String[]{"/300_singerpic_", "/300_singerpic_", "/300_singerpic_"}, new String[]{"/300_singerpic_", "/500_singerpic_", "/500_singerpic_"}};
    private static final String[][] picSizeNames = {new String[]{"R150x150", "R150x150"}, new String[]{"R150x150", "R300x300"}, new String[]{"R300x300", "R500x500"}};
    /**
     * Has only two columns, so a tier of 2 would throw ArrayIndexOutOfBoundsException here, unlike
     * the three-column tables above.
     */
    private static final String[][] midPicSizeNames = {new String[]{"R120x120", "R150x150"}, new String[]{"R150x150", "R300x300"}, new String[]{"R300x300", "R500x500"}};
    /**
     * A value of -1 means the tier has not been computed yet; once set to 0 or 1 it is kept for
     * the life of the class, so later changes in content width are not picked up.
     */
    private static int cachedTier = -1;
    private static int fallbackTier = -1;

    /**
     * Builds directly from the album PM id at size 0 without trying the song's own picture;
     * getSmallAlbumUrl uses it as its fallback.
     */
    public static String getSmallAlbumPmUrl(SongInfo songInfo) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[53] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(songInfo, null, 34028);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (songInfo == null) {
            return null;
        }
        return AlbumUrlBuilder.buildPhotoUrlByMid(songInfo.getAlbumPMId(), 0);
    }

    public static String getLargeAlbumUrl(SongInfo songInfo) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[55] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(songInfo, null, 34046);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (songInfo == null) {
            return null;
        }
        // Prefers the song's own picture at size 2; only when that is null or empty does it build
        // from the album PM id through getLargeAlbumPmUrl.
        String songPicUrl = AlbumUrlBuilder.getSongPicUrl(songInfo, 2);
        return (songPicUrl == null || TextUtils.isEmpty(songPicUrl)) ? getLargeAlbumPmUrl(songInfo) : songPicUrl;
    }

    public static String getSmallAlbumUrl(SongInfo songInfo) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[55] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(songInfo, null, 34044);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (songInfo == null) {
            return null;
        }
        String songPicUrl = AlbumUrlBuilder.getSongPicUrl(songInfo, 0);
        return (songPicUrl == null || TextUtils.isEmpty(songPicUrl)) ? getSmallAlbumPmUrl(songInfo) : songPicUrl;
    }

    public static String getMediumAlbumUrl(SongInfo songInfo) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[55] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(songInfo, null, 34045);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (songInfo == null) {
            return null;
        }
        String songPicUrl = AlbumUrlBuilder.getSongPicUrl(songInfo, 1);
        return (songPicUrl == null || TextUtils.isEmpty(songPicUrl)) ? getMediumAlbumPmUrl(songInfo) : songPicUrl;
    }

    public static String getMediumAlbumPmUrl(SongInfo songInfo) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[53] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(songInfo, null, 34031);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (songInfo == null) {
            return null;
        }
        return AlbumUrlBuilder.buildPhotoUrlByMid(songInfo.getAlbumPMId(), 1);
    }

    public static String getLargeAlbumPmUrl(SongInfo songInfo) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[54] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(songInfo, null, 34034);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (songInfo == null) {
            return null;
        }
        return AlbumUrlBuilder.buildPhotoUrlByMid(songInfo.getAlbumPMId(), 2);
    }

    /**
     * Gives tier 1 for a content width of 720 or more and 0 otherwise; for example, width 1080
     * gives 1 and width 640 gives 0. Only the first unproxied call reads the width.
     */
    public static int getScreenTier() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[53] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 34026);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        int i = cachedTier;
        if (i >= 0) {
            return i;
        }
        if (QQMusicUIConfig.getContentWidth() >= 720) {
            cachedTier = 1;
        } else {
            cachedTier = 0;
        }
        return cachedTier;
    }

    /**
     * Tries the large mid-based URL first, then getLargeSingerPicUrl, which itself tries the mid
     * folder path and then the numeric singer id, so up to three sources are tried in turn.
     */
    public static String getSingerPicUrl(SongInfo songInfo) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[55] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(songInfo, null, 34042);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (songInfo == null) {
            return null;
        }
        String largeSingerMidUrl = getLargeSingerMidUrl(songInfo.getSingerMid());
        return (largeSingerMidUrl == null || TextUtils.isEmpty(largeSingerMidUrl)) ? getLargeSingerPicUrl(songInfo) : largeSingerMidUrl;
    }

    public static String getLargeSingerMidUrl(String str) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[56] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 34049);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return buildMidImageUrl(str, 2);
    }

    public static String getSmallSingerUrl(SongInfo songInfo) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[55] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(songInfo, null, 34041);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (songInfo == null) {
            return null;
        }
        // A null or blank singer mid makes buildMidImageUrl return null, which sends the call to
        // the small path-based fallback.
        String smallSingerMidUrl = getSmallSingerMidUrl(songInfo.getSingerMid());
        return (smallSingerMidUrl == null || TextUtils.isEmpty(smallSingerMidUrl)) ? getSmallSingerPicUrl(songInfo) : smallSingerMidUrl;
    }

    public static String getSmallSingerMidUrl(String str) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[55] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 34047);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return buildMidImageUrl(str, 0);
    }

    /**
     * Unlike the small and large variants, this method falls back by calling buildSingerPicUrl
     * with size 1 directly.
     */
    public static String getMediumSingerUrl(SongInfo songInfo) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[55] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(songInfo, null, 34043);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (songInfo == null) {
            return null;
        }
        String mediumSingerMidUrl = getMediumSingerMidUrl(songInfo.getSingerMid());
        return (mediumSingerMidUrl == null || TextUtils.isEmpty(mediumSingerMidUrl)) ? buildSingerPicUrl(songInfo, 1) : mediumSingerMidUrl;
    }

    public static String getMediumSingerMidUrl(String str) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[55] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 34048);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return buildMidImageUrl(str, 1);
    }

    /**
     * Non-positive ids give null. The folder is the id mod 100. At size 0 and tier 1, id 12345
     * gives singer/45/150_singerpic_12345_0.jpg after the photo base path.
     */
    public static String buildSingerUrlById(long singerId, int i) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[54] >> 3) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(singerId), Integer.valueOf(i)}, null, 34036);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        if (singerId <= 0) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer("http://y.gtimg.cn/music/photo/");
        // Both lookups call getScreenTier; without a proxy, the second call returns the value
        // cached by the first, so the folder and the prefix use the same tier.
        stringBuffer.append(singerPaths[i][getScreenTier()]);
        stringBuffer.append(singerId % 100);
        stringBuffer.append(singerPicPrefixes[i][getScreenTier()]);
        stringBuffer.append(singerId);
        stringBuffer.append("_0.jpg?max_age=2592000");
        MLog.d("ALBUMCONFI_YCL", "get getSingerUrlById url :" + stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * An album's picture by its numeric id, laid out as buildSingerUrlById lays out a singer's:
     * the folder is the id mod 100, so id 12345 at size 1 gives ".../album_300/45/300_albumpic_12345_0.jpg".
     */
    public static String buildAlbumUrlById(long albumId, int i) {
        if (albumId <= 0) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer("http://y.gtimg.cn/music/photo/");
        stringBuffer.append(albumPaths[i][getScreenTier()]);
        stringBuffer.append(albumId % 100);
        stringBuffer.append(albumPicPrefixes[i][getScreenTier()]);
        stringBuffer.append(albumId);
        stringBuffer.append("_0.jpg?max_age=2592000");
        return stringBuffer.toString();
    }

    /**
     * Serves as the shared path-based fallback for the singer methods, taking the size index i; a
     * null song gives null.
     */
    private static String buildSingerPicUrl(SongInfo songInfo, int i) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[54] >> 2) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{songInfo, Integer.valueOf(i)}, null, 34035);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        if (songInfo == null) {
            return null;
        }
        String singerMid = songInfo.getSingerMid();
        // A mid longer than two characters is filed under its second-to-last and last characters:
        // mid abcd at size 1 and tier 0 gives mid_singer_300/c/d/abcd.jpg. An empty mid, or one of
        // two characters or fewer, falls back to the numeric singer id, which yields null when
        // that id is not positive.
        if (!TextUtils.isEmpty(singerMid) && singerMid.length() > 2) {
            StringBuffer stringBuffer = new StringBuffer("http://y.gtimg.cn/music/photo/");
            stringBuffer.append(midSingerPaths[i][getScreenTier()]);
            stringBuffer.append(singerMid.charAt(singerMid.length() - 2));
            stringBuffer.append("/");
            stringBuffer.append(singerMid.charAt(singerMid.length() - 1));
            stringBuffer.append("/");
            stringBuffer.append(singerMid);
            stringBuffer.append(".jpg");
            MLog.d("ALBUMCONFI_YCL", "get getSingerUrlById url :" + stringBuffer.toString());
            return stringBuffer.toString();
        }
        return buildSingerUrlById(songInfo.getSingerId(), i);
    }

    public static String getLargeSingerPicUrl(SongInfo songInfo) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[54] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(songInfo, null, 34040);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (songInfo == null) {
            return null;
        }
        return buildSingerPicUrl(songInfo, 2);
    }

    public static String getSmallSingerPicUrl(SongInfo songInfo) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[54] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(songInfo, null, 34037);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (songInfo == null) {
            return null;
        }
        return buildSingerPicUrl(songInfo, 0);
    }

    private static String buildMidImageUrl(String str, int i) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[56] >> 1) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, Integer.valueOf(i)}, null, 34050);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        // Null, empty or whitespace-only mids give null, so callers fall back to a path-based URL.
        // The check trims but the mid is appended as given, so surrounding spaces stay in the URL.
        // Example: mid abcd at size 2 and tier 1 gives T001R500x500M000abcd.jpg after the photo
        // base.
        if (str == null || TextUtils.isEmpty(str.trim())) {
            return null;
        }
        return "http://y.gtimg.cn/music/photo/T001" + midPicSizeNames[i][getScreenTier()] + "M000" + str + ".jpg?max_age=2592000";
    }

    public static String getAlbumUrl(SongInfo songInfo, int i) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[56] >> 4) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{songInfo, Integer.valueOf(i)}, null, 34053);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        // Maps 2 to large, 1 to medium and any other value, negatives included, to small; a null
        // songInfo reaches the chosen method, which returns null.
        if (i == 2) {
            return getLargeAlbumUrl(songInfo);
        }
        if (i == 1) {
            return getMediumAlbumUrl(songInfo);
        }
        return getSmallAlbumUrl(songInfo);
    }
}
