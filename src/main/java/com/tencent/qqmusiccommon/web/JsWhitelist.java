package com.tencent.qqmusiccommon.web;

import android.net.Uri;

/**
 * The hosts whose pages the web screens let call into the application through the JavaScript
 * bridge: qq.com and its subdomains.
 */
public class JsWhitelist {

    /** True when the page at the address is served from qq.com or one of its subdomains. */
    public static boolean isTrustedUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals("qq.com") || host.endsWith(".qq.com"));
    }

    /** The web screens' name for {@link #isTrustedUrl}. */
    public static boolean isAllowed(String url) {
        return isTrustedUrl(url);
    }
}
