/*
 * Resolves a host name with an HTTP GET to a fixed DNS-over-HTTP endpoint and hands the parsed
 * address list to the calling DnsResolver. resolve builds the query URL, tryHttpDNS fetches the
 * body as text, and parseIpList turns it into a list that goes to dispatchResult. When
 * dispatchResult does not return true, or any step throws, dnsResolver.next() is called. Each
 * method first checks a SwordSwitches.switches5 bit and may return SwordProxy's result instead.
 */
package com.tencent.qqmusic.qzdownloader.module.common.resolver;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.netproxy.proxy.UrlConnectionProxy;
import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder;
import com.tencent.qqmusic.qzdownloader.module.base.QDLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

public final class TencentCloudHttpDnsSource implements DnsSource
{
    private static List<String> parseIpList(final String response) {
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1206] >> 6 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(response, null, 54455);
            if (proxyOneArg.isSupported) {
                return (List<String>)proxyOneArg.result;
            }
        }
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        // Only the text before the first comma is used, split on semicolons. A body of "a;b,60"
        // gives ["a", "b"]; a body made only of semicolons gives an empty array and so null.
        final String[] split = response.split(",")[0].split(";");
        if (split.length <= 0) {
            return null;
        }
        // Arrays.asList returns a fixed-size list backed by the array, so entries cannot be added
        // or removed.
        return Arrays.asList(split);
    }
    
    private static String tryHttpDNS(final String url) throws Exception {
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1206] >> 1 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(url, null, 54450);
            if (proxyOneArg.isSupported) {
                return (String)proxyOneArg.result;
            }
        }
        final HttpConnectionBuilder httpConnectionBuilder = new HttpConnectionBuilder();
        httpConnectionBuilder.url = url;
        // Both limits are one second. A timeout throws, and resolve then catches it and calls
        // next().
        httpConnectionBuilder.timeout.connectTimeout = 1000;
        httpConnectionBuilder.timeout.readTimeout = 1000;
        final HttpURLConnection connectWithMethod = httpConnectionBuilder.connectWithMethod("GET");
        try {
            UrlConnectionProxy.connect(connectWithMethod);
            // getContentLength is -1 when the length is unknown, so only an explicitly empty body
            // is rejected here. A null return is turned into a null list by parseIpList.
            if (connectWithMethod.getContentLength() == 0 || UrlConnectionProxy.getResponseCode(connectWithMethod) != 200) {
                return null;
            }
            final StringBuilder sb = new StringBuilder();
            final InputStream inputStream = connectWithMethod.getInputStream();
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            try {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines are joined with no separator, so line breaks in the body are dropped.
                    sb.append(line);
                }
            } finally {
                bufferedReader.close();
            }
            return sb.toString();
        } finally {
            connectWithMethod.disconnect();
        }
    }
    
    @Override
    public void resolve(@NonNull final DnsResolver dnsResolver, @NonNull final String host) {
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1207] & 0x1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[] { dnsResolver, host }, this, 54457).isSupported) {
                return;
            }
        }
        try {
            if (dnsResolver.dispatchResult("TencentCloudHttpDnsSource", parseIpList(tryHttpDNS(String.format("http://%s/d?dn=%s&ttl=1", "119.29.29.29", host)))) != true) {
                dnsResolver.next();
            }
        }
        catch (Exception ex) {
            QDLog.debug("TencentCloudHttpDnsSource", "[tryHttpDNS] error", ex);
            dnsResolver.next();
        }
    }
}
