/*
 * Adds query parameters to play URLs, with appendFromTag setting the fromtag parameter through
 * appendQueryParam. Each method defers to SwordProxy when its SwordSwitches bit is set and the
 * proxy reports support.
 */
package com.tencent.qqmusic.qplayer.core.speedtest;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UtilForFromTag {

    /**
     * 在播放链接上加上from标签。
     * @param url 播放链接
     * @param from from标签值
     */
    public static String appendFromTag(@Nullable String url, int from) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1134] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{url, from}, null, 65078);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return appendQueryParam(url, "fromtag", from + "");
    }

    /**
     * 给url添加查询参数。
     * @param url 原始url
     * @param param 参数名字
     * @param value 参数值
     * @return 追加查询参数之后的url
     */
    public static String appendQueryParam(@Nullable String url, @NonNull String param, @NonNull String value) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1135] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{url, param, value}, null, 65084);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null or empty URLs come back unchanged, so no bare "?param=value" is produced.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // This is a plain substring test, so the name appearing anywhere in the URL, path
        // included, leaves the URL unchanged.
        if (url.contains(param)) {
            return url;
        }
        url += (url.indexOf("?") > 0 ? "&" : "?");
        url += param + "=" + value;
        return url;
    }
}
