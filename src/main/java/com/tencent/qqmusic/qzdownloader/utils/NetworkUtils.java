/*
 * Answers the downloader's network questions, returning false for a null context before any
 * connectivity query is made. Accepts a url only when it parses to an http or https scheme with a
 * host.
 */
package com.tencent.qqmusic.qzdownloader.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.network.NetworkUtil;

/** Network checks of the downloader. */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return context != null && NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        return context != null && NetworkUtil.isWifiConnected(context);
    }

    /** An http(s) url with a host. */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !TextUtils.isEmpty(uri.getHost());
    }
}
