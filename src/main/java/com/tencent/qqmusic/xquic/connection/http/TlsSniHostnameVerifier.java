/*
 * Checks TLS sessions against one host name fixed at construction by passing that stored name,
 * never the name given to verify(), to the platform's default HostnameVerifier, and defines
 * equality by that name. Each override first tests a bit of SwordSwitches.switches7; when it is
 * set and SwordProxy reports support, the proxy's result is returned instead of the method's own.
 */
package com.tencent.qqmusic.xquic.connection.http;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Verifies every session against the fixed verify host instead of the requested hostname.
 */
public class TlsSniHostnameVerifier implements HostnameVerifier {
    /**
     * The one name every session is checked against; the constructor stores it as given, without
     * validation.
     */
    private final String verifyHost;

    public TlsSniHostnameVerifier(String verifyHost) {
        this.verifyHost = verifyHost;
    }

    @Override
    public boolean equals(Object obj) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[694] >> 4 & 1) > 0) {
            SwordProxyResult rs = SwordProxy.proxyOneArg(obj, this, 72757);
            if (rs.isSupported) {
                return (boolean) rs.result;
            }
        }
        // True only when both hosts are non-empty and equal as strings: "a.com" vs "a.com" gives
        // true, "a.com" vs "" gives false.
        return !TextUtils.isEmpty(verifyHost) && obj instanceof TlsSniHostnameVerifier
                && (TextUtils.isEmpty(((TlsSniHostnameVerifier) obj).verifyHost)
                ? false : verifyHost.equals(((TlsSniHostnameVerifier) obj).verifyHost));
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[694] >> 3 & 1) > 0) {
            SwordProxyResult rs = SwordProxy.proxyMoreArgs(new Object[] { s, sslSession }, this, 72756);
            if (rs.isSupported) {
                return (boolean) rs.result;
            }
        }
        // The default verifier is fetched on each call, so later changes to the process-wide
        // default apply here; the argument s plays no part in the check.
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        return verifier.verify(verifyHost, sslSession);
    }
}
