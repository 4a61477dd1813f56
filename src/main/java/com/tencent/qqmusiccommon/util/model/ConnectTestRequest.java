/*
 * Describes one connectivity probe: the target url, a timeout, redirect, SSL and cache flags,
 * optional headers, and an ip and host for the request. getHost3 returns the host, filling an
 * empty host field from the url through extractHost. extractHost tries a regex first and then
 * java.net.URL. Both methods can instead return a result from SwordProxy when their SwordSwitches
 * bit is set.
 */
package com.tencent.qqmusiccommon.util.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.module.common.http.HttpHeader;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.cyclone.Cyclone;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConnectTestRequest {
    @NonNull
    public String url = Cyclone.config.logoUrl;
    public int timeout = 800;
    public boolean followRedirects = false;
    public boolean checkSsl = true;
    public boolean useCache = false;
    @Nullable
    public HttpHeader header = null;

    /**
     * Defaults to the four-letter text "null", not a null reference.
     */
    public String ip = "null";
    public String host = "";

    private static Pattern hostPattern = null;

    public String getHost3() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[165] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57324);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // A non-empty host is reused as is. If extraction yields "" again, every later call
        // retries it.
        if (TextUtils.isEmpty(this.host)) {
            this.host = extractHost(this.url);
        }
        return this.host;
    }

    private String extractHost(@NonNull String url) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[165] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(url, this, 57325);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (hostPattern == null) {
            // Compiled on first use and kept in a static field shared by all requests. Group 1
            // needs letter or digit labels joined by at least one dot, so a host with no dot does
            // not match here.
            hostPattern = Pattern.compile("http[s]?://([A-z0-9]+(\\.[A-z0-9]+)+)");
        }
        // find() accepts a match anywhere in the trimmed text. The group stops at ':' or '/', so a
        // url with host a.b, port 80 and a path yields a.b without the port.
        Matcher matcher = hostPattern.matcher(url.trim());
        String newHost = matcher.find() ? matcher.group(1) : "";
        // This fallback covers text the regex misses, such as a dotless host. A malformed url
        // prints its stack trace and leaves the result as "".
        if (TextUtils.isEmpty(newHost)) {
            try {
                newHost = new URL(url).getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return newHost;
    }

    public ConnectTestRequest(@NonNull String url) {
        this.url = url;
    }

    public ConnectTestRequest(@NonNull String url, String ip, String host) {
        this.url = url;
        this.ip = ip;
        this.host = host;
    }

    public ConnectTestRequest() {
    }
}
