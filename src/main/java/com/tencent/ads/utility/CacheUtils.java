package com.tencent.ads.utility;

import java.io.File;

/**
 * Where the ad module keeps its cached ad videos: the "ad_cache" folder under the app's cache
 * directory. A cached video is vid_fmt.ol.mp4, and vid_fmt.mp4.ol.tmp while it downloads.
 */
public class CacheUtils {

    /** The cache folder with a trailing slash, created if missing; null before AdUtils.init. */
    public static String getCacheDir() {
        if (AdUtils.CONTEXT == null) {
            return null;
        }
        File base = AdUtils.CONTEXT.getExternalCacheDir();
        if (base == null) {
            base = AdUtils.CONTEXT.getCacheDir();
        }
        File dir = new File(base, "ad_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath() + "/";
    }

    /** The path of the cached (or, with temp, the partly downloaded) video if it exists, else null. */
    public static String findCacheFile(String vid, String fmt, boolean temp) {
        String dir = getCacheDir();
        if (dir == null) {
            return null;
        }
        File file = new File(dir + vid + "_" + fmt + (temp ? ".mp4.ol.tmp" : ".ol.mp4"));
        return file.exists() ? file.getAbsolutePath() : null;
    }
}
