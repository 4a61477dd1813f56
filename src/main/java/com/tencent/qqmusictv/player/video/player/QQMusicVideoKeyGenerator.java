/*
 * Derives MD5 cache keys from video URLs. generate returns non-network strings unchanged. For URLs
 * mentioning .m3u8 or .ts it hashes the last path segment with its query; for .mp4 it hashes the
 * query part naming the mp4, or the URL when there is no query; in every other case it hashes the
 * whole URL. generateForP2P hashes the file name without its query, joined with the sha1 query
 * value. getFileName supplies the last segment to both methods.
 */
package com.tencent.qqmusictv.player.video.player;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.proxy.VideoKeyGenerator;
import com.tencent.qqmusic.util.MD5;

import java.net.MalformedURLException;
import java.net.URL;

public class QQMusicVideoKeyGenerator implements VideoKeyGenerator {

    @Override
    public String generate(String videoUrl) {
        // Non-http(s) input, such as a local path, is returned as given without hashing.
        if (!URLUtil.isNetworkUrl(videoUrl)) {
            return videoUrl;
        }

        // A malformed URL leaves sourceUrl null, and control falls through to hashing the whole
        // string.
        URL sourceUrl = null;
        try {
            sourceUrl = new URL(videoUrl);
        } catch (MalformedURLException e) {
            MLog.e("QQMusicVideoKeyGenerator", "generate error", e);
        }
        if (sourceUrl != null) {
            // contains checks the whole string, so .ts or .m3u8 anywhere, even in the query,
            // selects this branch. It is tested before .mp4.
            if (videoUrl.contains(".m3u8") || videoUrl.contains(".ts")) {
                String fileName = getFileName(sourceUrl);
                if (fileName == null) {
                    return null;
                }
                // 提取出 fileName
                String[] spliteds = fileName.split("/");
                for (String fileNamePart : spliteds) {
                    if (fileNamePart.contains(".m3u8") || fileNamePart.contains(".ts")) {
                        fileName = fileNamePart;
                        break;
                    }
                }
                MLog.i("QQMusicVideoKeyGenerator", "Build key:" + fileName);
                return MD5.md5(fileName);
            } else if (videoUrl.contains(".mp4")) {
                String query = sourceUrl.getQuery();
                if (!TextUtils.isEmpty(query)) {
                    // 去掉后面的参数, 获取mp4串
                    String[] strings = query.split("&");
                    for (String subStr : strings) {
                        if (subStr.contains(".mp4")) {
                            query = subStr;
                            break;
                        }
                    }
                } else {
                    query = videoUrl;
                }
                MLog.i("QQMusicVideoKeyGenerator", "Build key:" + query);
                return MD5.md5(query);
            }
        }

        // Reached for network URLs that are malformed or mention none of the three extensions.
        if (!TextUtils.isEmpty(videoUrl)) {
            return MD5.md5(videoUrl);
        }
        return null;
    }

    /**
     * 从url中获取带参数的文件名
     *
     * @return fileName
     */
    public static String getFileName(URL url) {
        if (url == null) {
            return null;
        }
        String fileName = url.getFile();
        if (fileName == null) {
            return null;
        }
        int pos = fileName.lastIndexOf('/');
        if (pos < 0) {
            return fileName;
        }
        return fileName.substring(pos + 1);
    }

    /**
     * 以文件名和sha1参数生成P2P使用的缓存key
     */
    public static String generateForP2P(String url) {
        MLog.i("QQMusicVideoKeyGenerator", "[generateForP2P] url = " + url);
        if (!URLUtil.isNetworkUrl(url)) {
            MLog.i("QQMusicVideoKeyGenerator", "[generateForP2P] is not networkUrl");
            return url;
        }
        URL sourceUrl = null;
        String fNameString = "";
        String sha1String = "";
        try {
            sourceUrl = new URL(url);
        } catch (MalformedURLException e) {
            MLog.e("QQMusicVideoKeyGenerator", "[generateForP2P] generate error", e);
        }
        if (sourceUrl != null) {
            String fileName = getFileName(sourceUrl);
            // Example: v.mp4?sha1=ab gives endPos 5 and the name v.mp4. An endPos of 0 or -1 keeps
            // the whole string.
            int endPos = fileName.indexOf("?");
            MLog.i("QQMusicVideoKeyGenerator",
                    "[generateForP2P] endPos = " + endPos + " fileName = " + fileName);
            if (endPos > 0) {
                fNameString = fileName.substring(0, endPos);
            } else {
                fNameString = fileName;
            }
            String query = sourceUrl.getQuery();
            if (!TextUtils.isEmpty(query)) {
                // 从参数中获取sha1
                String[] strings = query.split("&");
                for (String subStr : strings) {
                    // Every parameter containing sha1= is checked and the last one wins. replace
                    // removes the text anywhere in the part, so xsha1=ab yields xab.
                    if (subStr.contains("sha1=")) {
                        sha1String = subStr.replace("sha1=", "");
                    }
                }
            }
        }
        MLog.i("QQMusicVideoKeyGenerator", "[generateForP2P] fNameString = " + fNameString);
        MLog.i("QQMusicVideoKeyGenerator", "[generateForP2P] sha1String = " + sha1String);
        String key = "";
        // Hashes the full URL when neither part was found, as for a malformed URL. Otherwise v.mp4
        // and ab hash as v.mp4ab.
        if (TextUtils.isEmpty(fNameString) && TextUtils.isEmpty(sha1String)) {
            MLog.e("QQMusicVideoKeyGenerator", "[generateForP2P] no fName and sha1");
            key = MD5.md5(url);
        } else {
            key = MD5.md5(fNameString + sha1String);
        }
        MLog.i("QQMusicVideoKeyGenerator", "[generateForP2P]  key = " + key);

        return key;
    }
}
