/*
 * Decides whether a network error or response carried an HTML page rather than the expected data.
 * The NetworkError check looks at the error message first and then falls back to the response
 * check. The response check tests the Content-Type header and then the decoded body, which goes to
 * the String check for the two HTML markers. Each method first reads a switch bit and may return a
 * proxied answer instead of running its own checks.
 */
package com.tencent.qqmusicplayerprocess.network.util;

import com.tencent.qqmusic.module.common.text.TextUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.parser.GsonHelper;
import com.tencent.qqmusicplayerprocess.network.Network;
import com.tencent.qqmusicplayerprocess.network.base.NetworkError;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;

import java.util.Map;

public class HtmlUtil {

    /**
     * 是否是http的html返回数据：
     * 0、错误信息中包含{@code !DOCTYPE html}
     * 1、http头中有Content-Type，值包含{@code text/html}
     * 2、http返回数据为字符数据，并且包含{@code <html} 或者 {@code !DOCTYPE html}
     *
     * @param networkError 网络错误
     * */
    public static boolean isHtml(NetworkError networkError) {
        // When bit 0 of this byte is set and the proxy reports the call supported, its Boolean
        // replaces the checks below; the other two overloads use bits 1 and 2 the same way.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[228] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(networkError, null, 57825);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        boolean isHtml = false;
        if (null != networkError) {
            if (null != networkError.message) {
                // Only the message marker is tested here; a null error or message leaves the
                // result false before the fallback.
                isHtml = TextUtil.contains(networkError.message, "!DOCTYPE html");
            }

            if (!isHtml) {
                // Falls back to the attached response; a null response makes that check return
                // false.
                isHtml = isHtml(networkError.response);
            }
        }
        return isHtml;
    }

    /**
     * 是否是http的html返回数据：
     * 1、http头中有Content-Type，值包含{@code text/html}
     * 2、http返回数据为字符数据，并且包含{@code <html} 或者 {@code !DOCTYPE html}
     *
     * @param networkResponse 网络返回
     * */
    public static boolean isHtml(NetworkResponse networkResponse) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[228] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(networkResponse, null, 57826);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        boolean isHtml = false;
        // Only a statusCode of -1 or a status accepted by Network.requestSuccess is inspected, so
        // any other status returns false even when the body is HTML.
        if (null  != networkResponse
                && (networkResponse.statusCode == -1
                || Network.requestSuccess(networkResponse.statusCode)) // -1表示：没有返回，是data
        ) {
            // Content-Type包含text/html的，属于错误内容
            Map<String, String> headers = networkResponse.headers;
            if (headers != null
                    && null != headers.get("Content-Type")) {
                // A substring match, so a header such as "text/html; charset=utf-8" also counts.
                isHtml = TextUtil.contains(networkResponse.headers.get("Content-Type"), "text/html");
            }

            if (!isHtml) {
                // html内容
                if (null != networkResponse.data
                        && networkResponse.data.length > 0) {
                    // A null or empty body skips the conversion and leaves the result false.
                    isHtml = isHtml(GsonHelper.bytesToString(networkResponse.data));
                }
            }
        }
        return isHtml;
    }

    public static boolean isHtml(String content) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[228] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(content, null, 57827);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Either marker is enough; a body starting "<html><body>" matches the first test.
        return TextUtil.contains(content, "<html")
                || TextUtil.contains(content, "!DOCTYPE html");
    }
}
