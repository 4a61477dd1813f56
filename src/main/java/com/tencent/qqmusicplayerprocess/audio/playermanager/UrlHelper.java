/*
 * Classifies media URL strings with two static checks: whether the query carries an s= signature
 * parameter of the expected length, and whether the URL points to video content. Both return false
 * for null or empty input. Both defer to SwordProxy when their SwordSwitches.switches4 bit is set
 * and the proxy supports the call.
 */
package com.tencent.qqmusicplayerprocess.audio.playermanager;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.regex.Pattern;

public class UrlHelper {

    /**
     * 匹配key大致数字及字符个数,若序列或长度修改,请同步修改正则表达式中对应字段
     */
    private static final String REGEX_SIGNED_URL = "(\\?|&)(s=)(?:[a-zA-Z0-9]{12}|[a-zA-Z0-9]{120})";

    /***
     * 是否是鉴权url
     *
     * @return boolean
     */
    public static boolean isSignedUrl(String url) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[952] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, null, 41224);
            if (proxyResult.isSupported) {
                return ((Boolean) (proxyResult.result)).booleanValue();
            }
        }
        // The pattern is compiled on every call, and find() searches anywhere in the string, so
        // "a.m4a?vkey=1&s=abcdef123456" matches through the &s= branch while "?s=abc" fails
        // because fewer than 12 letters or digits follow.
        return !TextUtils.isEmpty(url)
                && Pattern.compile(REGEX_SIGNED_URL)
                .matcher(url).find();
    }

    /**
     * 解析是否是视频url
     */
    public static boolean isVideoUrl(String url) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[953] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, null, 41225);
            if (proxyResult.isSupported) {
                return ((Boolean) (proxyResult.result)).booleanValue();
            }
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Lower-casing makes both checks case-insensitive, so a query containing _VIDEO=TRUE also
        // counts as video.
        String lowerCaseUrl = url.toLowerCase();

        boolean isVideo;
        if (lowerCaseUrl.contains("_video=true")) {
            MLog.i("UrlHelper", "[isVideoUrl] video is caught.");
            isVideo = true;
        } else if (lowerCaseUrl.startsWith("file://") && lowerCaseUrl.contains("qqmusic/splash")) {
            MLog.i("UrlHelper", "[isVideoUrl] dynamic splash is caught.");
            isVideo = true;
        } else {
            isVideo = false;
        }
        return isVideo;
    }
}
