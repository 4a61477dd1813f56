// Stand-in for the TVK video player's parse helpers (utils.ParseUtil): numbers with defaults, url-encoded names, and whether a url goes through the local proxy.
package com.tencent.qqlive.mediaplayer.utils;

import android.text.TextUtils;

import java.net.URLDecoder;

public class ParseUtil {
    public static double optDouble(String text, double def) {
        try {
            return TextUtils.isEmpty(text) ? def : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long optLong(String text, long def) {
        try {
            return TextUtils.isEmpty(text) ? def : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A name as the CGI sends it, url-encoded UTF-8. */
    public static String decodeName(String name) {
        try {
            return URLDecoder.decode(name, "UTF-8");
        } catch (Exception e) {
            return name;
        }
    }

    /** A url served by the local proxy (this machine). */
    public static boolean isProxyUrl(String url) {
        return url != null && (url.startsWith("http://127.0.0.1") || url.startsWith("http://localhost"));
    }
}
