/*
 * Small string helpers for URLs and paths: adding a query parameter, making sure a path ends with
 * the file separator, and pulling the host out of a URL. extractHost compiles its regular
 * expression on first use and keeps it in the static hostPattern for later calls. Each method
 * first tests a bit of SwordSwitches.switches7 and may return SwordProxy's result instead.
 */
package com.tencent.qqmusic.module.common.url;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtil {
    /**
     * Compiled lazily by extractHost; it stays null until the first call.
     */
    private static Pattern hostPattern = null;

    @Nullable
    public static String appendQueryParam(@Nullable String url, @NonNull String key, @NonNull String value) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[1068] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{url, key, value}, null, 75748);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // This is a plain substring test over the whole URL, so a key that appears anywhere leaves
        // the URL unchanged; for example, "id" is found inside "/video".
        if (url.contains(key)) {
            return url;
        }
        int indexOfQuestionMark = url.indexOf("?");
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        // If '?' is missing or sits at position 0, the query is started with '?'; otherwise '&' is
        // used. For example, "a/x?p=1" plus k=v gives "a/x?p=1&k=v". Key and value are appended as
        // given.
        sb.append(indexOfQuestionMark <= 0 ? "?" : "&");
        sb.append(key);
        sb.append("=");
        sb.append(value);
        return sb.toString();
    }

    @NonNull
    public static String appendPathSeparator(@NonNull String path) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[1068] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(path, null, 75749);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(path);
        // For example, "dir" becomes "dir/" where the separator is '/', and "dir/" is left as it
        // is.
        sb.append(path.endsWith(File.separator) ? "" : File.separator);
        return sb.toString();
    }

    @NonNull
    public static String extractHost(@NonNull String url) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[1068] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, null, 75750);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (hostPattern == null) {
            hostPattern = Pattern.compile("http[s]?://([A-z0-9]+(\\.[A-z0-9]+)+)");
        }
        Matcher matcher = hostPattern.matcher(url.trim());
        String host = "";
        if (matcher.find()) {
            host = matcher.group(1);
        }
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        // Fall back to java.net.URL when the pattern finds no host
        try {
            return new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A malformed URL yields the empty string.
            return host;
        }
    }
}
