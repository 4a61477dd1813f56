/*
 * Checks a TLS session's certificate against a hostname fixed at construction, using the
 * platform's default verifier. Both verify and equals first test a bit in the shared SwordSwitches
 * array. When that bit is set and SwordProxy reports the call as supported, the proxy's result is
 * returned instead of the local logic. Two verifiers compare equal only when both hold the same
 * non-empty hostname.
 */
package com.tencent.qqmusic.module.common.http.ssl;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TlsSniHostnameVerifier implements HostnameVerifier {
    /**
     * Set once and used for every check; a null or empty value makes equals return false.
     */
    private final String hostname;

    public TlsSniHostnameVerifier(String str) {
        this.hostname = str;
    }

    // Verifies the session against the configured hostname instead of the one passed in
    @Override // javax.net.ssl.HostnameVerifier
    public boolean verify(String str, SSLSession sSLSession) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[1032] >> 7) & 1) <= 0) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(this.hostname, sSLSession);
        }
        // Both arguments are forwarded to the proxy, but the fallback below still reads only the
        // stored hostname.
        SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, sSLSession}, this, 75464);
        if (!proxyMoreArgs.isSupported) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(this.hostname, sSLSession);
        }
        return ((Boolean) proxyMoreArgs.result).booleanValue();
    }

    @Override
    public boolean equals(Object obj) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || (bArr[1033] & 1) <= 0) {
            // An empty or null hostname on either side makes the verifiers unequal, so such a
            // verifier is not even equal to itself.
            if (!TextUtils.isEmpty(this.hostname) && (obj instanceof TlsSniHostnameVerifier)) {
                String str = ((TlsSniHostnameVerifier) obj).hostname;
                return !TextUtils.isEmpty(str) && this.hostname.equals(str);
            }
            return false;
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(obj, this, 75465);
        if (!proxyOneArg.isSupported) {
            if (!TextUtils.isEmpty(this.hostname) && (obj instanceof TlsSniHostnameVerifier)) {
                String str2 = ((TlsSniHostnameVerifier) obj).hostname;
                return !TextUtils.isEmpty(str2) && this.hostname.equals(str2);
            }
            return false;
        }
        return ((Boolean) proxyOneArg.result).booleanValue();
    }
}
