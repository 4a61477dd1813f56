/*
 * Builds image URLs from mids and records. The public methods take a row index (named style or
 * quality), AlbumPicQuality.getQualityLevel supplies the column, and the size found in a 3x3 table
 * is spliced into a URL under either the photo_new path or the older photo path. The photo_new
 * builders run first, and the photo builders run only when they return null or empty. Most methods
 * first test a bit of SwordSwitches.switches4 and, when SwordProxy reports the call as supported,
 * return its result instead.
 */
package com.tencent.qqmusiccar.business.image.albumpic;

import android.text.TextUtils;

import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AlbumUrlBuilder {

    /**
     * Older scheme: the size is a directory under photo/, chosen from a table of directory names.
     */
    static class PhotoDomainUrlBuilder {
        /**
         * The row is the caller's sizeType and the column is the quality level, so sizeType must
         * be 0 to 2 or the lookup throws ArrayIndexOutOfBoundsException. For example, sizeType 2
         * gives mid_singer_300/ at level 0 and mid_singer_500/ at levels 1 and 2.
         */
        private static String[][] singerDirTable = {{"mid_singer_150/", "mid_singer_150/", "mid_singer_150/"}
                , {"mid_singer_300/", "mid_singer_300/", "mid_singer_300/"}
                , {"mid_singer_300/", "mid_singer_500/", "mid_singer_500/"}
        };

        private static String[][] albumDirTable = {{"mid_album_150/", "mid_album_150/", "mid_album_150/"}
                , {"mid_album_300/", "mid_album_300/", "mid_album_300/"}
                , {"mid_album_300/", "mid_album_500/", "mid_album_500/"}
        };

        static String getSingerPicUrl(String psinger, int sizeType){
            return buildSingerPicUrl(psinger, sizeType);
        }

        /**
         * Returns null for a null or empty mid, or for one of at most two characters. For example,
         * mid "003abCD" with sizeType 1 gives .../photo/mid_album_300/C/D/003abCD.jpg at every
         * level.
         */
        static String buildAlbumPicUrl(String pMid, int sizeType) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[788] >> 3 & 1) > 0) {//方法调用替换
                SwordProxyResult result = SwordProxy
                        .proxyMoreArgs(new Object[]{pMid, sizeType}, null, 39908);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // 以 mid 的倒数第二个和最后一个字符作为两级目录
            if (TextUtils.isEmpty(pMid) || pMid.length() <= 2) {
                return null;
            }
            StringBuffer albumUrl = new StringBuffer();
            albumUrl.append("http://img.example/music/photo/");
            // The first URL built here may trigger the one-time screen-height lookup.
            albumUrl.append(albumDirTable[sizeType][AlbumPicQuality.getQualityLevel()]);
            albumUrl.append(pMid.charAt(pMid.length() - 2)).append("/");
            albumUrl.append(pMid.charAt(pMid.length() - 1)).append("/");
            albumUrl.append(pMid).append(".jpg");

            MLog.d("PhotoDomainUrlBuilder", "buildAlbumPic " + albumUrl.toString());
            return albumUrl.toString();
        }

        /**
         * Same layout as buildAlbumPicUrl but uses singerDirTable; for example, mid "003abCD" with
         * sizeType 2 at level 2 gives .../photo/mid_singer_500/C/D/003abCD.jpg.
         */
        private static String buildSingerPicUrl(String pMid, int sizeType) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[788] >> 4 & 1) > 0) {//方法调用替换
                SwordProxyResult result = SwordProxy
                        .proxyMoreArgs(new Object[]{pMid, sizeType}, null, 39909);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // 以 mid 的倒数第二个和最后一个字符作为两级目录
            if (TextUtils.isEmpty(pMid) || pMid.length() <= 2) {
                return null;
            }
            StringBuffer singerUrl = new StringBuffer();
            singerUrl.append("http://img.example/music/photo/");
            singerUrl.append(singerDirTable[sizeType][AlbumPicQuality.getQualityLevel()]);
            singerUrl.append(pMid.charAt(pMid.length() - 2)).append("/");
            singerUrl.append(pMid.charAt(pMid.length() - 1)).append("/");
            singerUrl.append(pMid).append(".jpg");
            MLog.d("PhotoDomainUrlBuilder", "buildSingerPic " + singerUrl.toString());
            return singerUrl.toString();

        }
    }

    /**
     * Newer scheme: a single file name under photo_new/, made of a type prefix, a size segment
     * such as R300x300, M000 and the mid.
     */
    static class PhotoNewDomainUrlBuilder {

        static String getSingerUrl(String pMid, int style) {
            return buildSingerUrl(pMid, style);
        }

        /**
         * Returns null only for a null or whitespace-only mid, so that is the only case where
         * callers fall back to the older scheme. The mid is checked trimmed but inserted
         * untrimmed. For example, style 1 at level 2 with mid "003abCD" gives
         * .../photo_new/T002R500x500M000003abCD.jpg.
         */
        static String buildAlbumUrl(String pMid, int style) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[789] & 1) > 0) {//方法调用替换
                SwordProxyResult result = SwordProxy
                        .proxyMoreArgs(new Object[]{pMid, style}, null, 39913);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            if (pMid == null || TextUtils.isEmpty(pMid.trim())) {
                return null;
            }
            String sizeTemp;
            sizeTemp = albumSizeTable[style][AlbumPicQuality.getQualityLevel()];
            return "http://img.example/music/photo_new/T002" + sizeTemp + "M000" + pMid + ".jpg";
        }

        /**
         * Same as buildAlbumUrl but uses singerSizeTable and the T001 prefix.
         */
        private static String buildSingerUrl(String pMid, int style) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[788] >> 7 & 1) > 0) {//方法调用替换
                SwordProxyResult result = SwordProxy
                        .proxyMoreArgs(new Object[]{pMid, style}, null, 39912);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            if (pMid == null || TextUtils.isEmpty(pMid.trim())) {
                return null;
            }
            String sizeTemp = null;
            sizeTemp = singerSizeTable[style][AlbumPicQuality.getQualityLevel()];
            return "http://img.example/music/photo_new/T001" + sizeTemp + "M000" + pMid + ".jpg";
        }

        /**
         * The row is style (0 to 2) and the column is the quality level. Row 0 stays at R150x150
         * on every level, while row 2 climbs from R300x300 to R800x800.
         */
        private static final String[][] albumSizeTable = {
                {"R150x150", "R150x150", "R150x150"}
                , {"R150x150", "R300x300", "R500x500"}
                , {"R300x300", "R500x500", "R800x800"}
        };
        /**
         * Holds the same values as albumSizeTable but is read only by buildSingerUrl.
         */
        private static final String[][] singerSizeTable = {
                {"R150x150", "R150x150", "R150x150"}
                , {"R150x150", "R300x300", "R500x500"}
                , {"R300x300", "R500x500", "R800x800"}
        };
    }

    /**
     * Returns null for a null folderInfo. Otherwise it returns the first non-empty of: tagImage
     * built as a mid (only when non-empty), folderTag built as a mid, playTime built through the
     * singer builders, and last the display name as is, which need not be a URL. quality is passed
     * to the builders as the table row.
     */
    public static String getFolderPicUrl(FolderInfo folderInfo, int quality) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[789] >> 4 & 1) > 0) {//方法调用替换
            SwordProxyResult result = SwordProxy
                    .proxyMoreArgs(new Object[]{folderInfo, quality},
                            null, 39917);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (folderInfo == null) {
            return null;
        }
        String default_pic = null;
        if (!TextUtils.isEmpty(folderInfo.getTagImage())) {
            default_pic = buildPhotoUrlByMid(folderInfo.getTagImage(), quality);
        }
        if (TextUtils.isEmpty(default_pic)) {
            default_pic = buildPhotoUrlByMid(folderInfo.getFolderTag(), quality);
        }
        if (TextUtils.isEmpty(default_pic)) {
            default_pic = buildPhotoUrlByPicId(folderInfo.getPlayTime(), quality);
        }
        if (TextUtils.isEmpty(default_pic)) {
            default_pic = folderInfo.getDisplayName();
        }
        return default_pic;
    }

    /**
     * Has no null check, so songInfo must be non-null. quality 0, 1 and 2 select the 150x150,
     * 300x300 and 500x500 getters, and any other value selects the 300x300 one. The screen quality
     * level plays no part.
     */
    public static String getSongPicUrl(SongInfo songInfo, int quality) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[789] >> 3 & 1) > 0) {//方法调用替换
            SwordProxyResult result = SwordProxy
                    .proxyMoreArgs(new Object[]{songInfo, quality},
                            null, 39916);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String pic = null;
        if (quality == 0) {
            pic = songInfo.getAlbumPic150x150();
        } else if (quality == 1) {
            pic = songInfo.getAlbumPic300x300();
        } else if (quality == 2) {
            pic = songInfo.getAlbumPic500x500();
        } else {
            pic = songInfo.getAlbumPic300x300();
        }
        return pic;
    }

    /**
     * A null or blank mid is the only case where photo_new yields null, so it is the only case in
     * which the older builder is consulted.
     */
    public static String buildPhotoUrlByMid(String pMid, int style) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[789] >> 5 & 1) > 0) {//方法调用替换
            SwordProxyResult result = SwordProxy
                    .proxyMoreArgs(new Object[]{pMid, style},
                            null, 39918);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String url = PhotoNewDomainUrlBuilder.buildAlbumUrl(pMid, style);
        return TextUtils.isEmpty(url)?PhotoDomainUrlBuilder.buildAlbumPicUrl(pMid, style):url;
    }

    /**
     * Treats playTime as a mid for the singer builders: T001 under photo_new first, then the
     * singer directory scheme when that returns null or empty.
     */
    public static String buildPhotoUrlByPicId(String playTime, int style) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[789] >> 6 & 1) > 0) {//方法调用替换
            SwordProxyResult result = SwordProxy
                    .proxyMoreArgs(new Object[]{playTime, style},
                            null, 39919);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String url = PhotoNewDomainUrlBuilder.getSingerUrl(playTime, style);
        return TextUtils.isEmpty(url)?PhotoDomainUrlBuilder.getSingerPicUrl(playTime, style):url;
    }
}
