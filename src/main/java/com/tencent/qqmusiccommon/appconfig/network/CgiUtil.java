package com.tencent.qqmusiccommon.appconfig.network;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;
import com.tencent.qqmusicplayerprocess.network.dns.CgiDnsManager;

/**
 * Url checks of the web layer, on top of the cgi host switch of
 * {@link com.tencent.qqmusiccommon.appconfig.CgiUtil}.
 */
public final class CgiUtil {

    /** Domain of the music cgi servers (c.y.qq.com, u.y.qq.com...). */
    private static final String CGI_DOMAIN = "y.qq.com";

    private CgiUtil() {
    }

    /** True on the formal servers (host type 0), false on test, debug or custom ones. */
    public static boolean isRelease() {
        return com.tencent.qqmusiccommon.appconfig.CgiUtil.getHostType() == 0;
    }

    /** Debug tooling (e.g. web contents debugging) is on whenever a non-formal server is used. */
    public static boolean isDebugEnabled() {
        return !isRelease();
    }

    /** An http(s) url with a host. */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }

    /** Switches the cgi servers (0 formal, 1 test, 2 debug), as the cgi host switch does. */
    public static void setHostType(int hostType) {
        com.tencent.qqmusiccommon.appconfig.CgiUtil.setHostType(hostType);
    }

    /** The unified cgi url on the servers currently selected. */
    public static String getHostCgi() {
        return com.tencent.qqmusiccommon.appconfig.CgiUtil.getCgiUrl(QQMusicCGIConfig.carMusicu,
                com.tencent.qqmusiccommon.appconfig.CgiUtil.getHostType());
    }

    /**
     * Drops the resolved addresses of the cgi hosts, so the next requests resolve the (newly
     * selected) servers again.
     */
    public static void clearCache() {
        CgiDnsManager.INSTANCE.clearCache();
    }

    /** A valid url whose host is the music cgi domain or one of its sub-domains. */
    public static boolean isCgiUrl(String url) {
        if (!isValidUrl(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost().toLowerCase();
        return host.equals(CGI_DOMAIN) || host.endsWith("." + CGI_DOMAIN);
    }
}
