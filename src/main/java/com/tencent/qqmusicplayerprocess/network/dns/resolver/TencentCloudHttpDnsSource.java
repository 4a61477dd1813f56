/*
 * Resolves a domain to IP addresses through an HTTP GET to a fixed public HTTP DNS server and
 * reports the outcome to a DnsResolver chain. The public tryHttpDNS formats the query URL and
 * fetches the body with simpleHttpConnect (1-second connect and read timeouts). It then turns the
 * body into a list with parseDnsAndGetFirst and offers that list to the resolver. If the resolver
 * rejects the list or anything throws, an error is recorded and the resolver moves on with toNext.
 * Each method can be replaced through SwordProxy when its switch bit is set.
 */
package com.tencent.qqmusicplayerprocess.network.dns.resolver;

import android.text.TextUtils;

import com.tencent.netproxy.proxy.UrlConnectionProxy;
import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder;
import com.tencent.qqmusic.module.common.http.HttpTimeout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.cyclone.CycloneLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

/**
 * 腾讯云Http Dns业务类
 */
public final class TencentCloudHttpDnsSource implements DnsSource {

    private static final String TAG = "TencentCloudHttpDnsSource";
    private static final String GET_DNS_IP_URL = "http://%s/d?dn=%s&ttl=1";

    /**
     * 腾讯云服务器
     */
    public static final String SERVER_TENCENT = "119.29.29.29";

    /**
     * 解析Http DNS返回的IP，进行数据结构组装
     *
     * @param data 要解析的数据
     * @return IP列表
     */
    private static List<String> parseDnsAndGetFirst(String data) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[222] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(data, null, 57779);
            if (proxyResult.isSupported) {
                return (List<String>) proxyResult.result;
            }
        }
        // Both null and "" yield null rather than an empty list.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        // 解析时先以逗号分隔取第一个，然后以分号分隔获得多个IP
        String firstGroupString = data.split(",")[0];
        String[] array = firstGroupString.split(";");
        // A group made only of semicolons splits to an empty array, because trailing empty strings
        // are dropped, and so yields null.
        if (array.length <= 0) {
            return null;
        }

        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
        // remove entries.
        List<String> ips = Arrays.asList(array);
        return ips;
    }

    /**
     * 一个简单的Http访问请求，返回服务器数据
     *
     * @param urlString 要访问的URL
     * @return 返回服务器数据，可以是string或null
     * @throws Exception 网络请求过程中产生的各种问题
     */
    private static String simpleHttpConnect(String urlString) throws Exception {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[222] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(urlString, null, 57777);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // 新建连接
        HttpConnectionBuilder connectionBuilder = new HttpConnectionBuilder();
        connectionBuilder.url = urlString;
        HttpTimeout timeout = connectionBuilder.timeout;
        // Both timeouts are in milliseconds, so a slow server fails within about a second per
        // phase.
        timeout.connectTimeout = 1000;
        timeout.readTimeout = 1000;
        HttpURLConnection urlConnection = connectionBuilder.connectWithMethod("GET");
        try {
            UrlConnectionProxy.connect(urlConnection);
            // getContentLength() is -1 when the length is unknown, so only an explicit zero length
            // is skipped. Any status other than 200 returns null.
            if (urlConnection.getContentLength() != 0 && UrlConnectionProxy.getResponseCode(urlConnection) == HttpURLConnection.HTTP_OK) {
                StringBuilder tmp = new StringBuilder();
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                try {
                    String s;
                    while ((s = in.readLine()) != null) {
                        // readLine strips line terminators, so a multi-line body is joined with no
                        // separator.
                        tmp.append(s);
                    }
                } finally {
                    in.close();
                }
                String proxyStr = tmp.toString();
                return proxyStr;
            }
            return null;
        } finally {
            // Runs on every exit, including exceptions from connect or read.
            urlConnection.disconnect();
        }
    }

    /**
     * 向指定的服务器发起http dns请求
     *
     * @param url    DNS服务器地址
     * @param domain 要解析的域名
     * @return 解析得到的IP列表
     * @throws Exception io异常
     */
    private static List<String> tryHttpDNS(String url, String domain) throws Exception {
        // Same pipeline as the public method, but the caller chooses the DNS server.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[221] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{url, domain}, null, 57776);
            if (proxyResult.isSupported) {
                return (List<String>) proxyResult.result;
            }
        }
        return parseDnsAndGetFirst(simpleHttpConnect(String.format(GET_DNS_IP_URL, url, domain)));
    }

    @Override
    public void tryHttpDNS(DnsResolver dnsResolver, String domain) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[222] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{dnsResolver, domain}, this, 57780);
            if (proxyResult.isSupported) {
                // A proxied call returns without calling toNext, so the proxy owns the chain step.
                return;
            }
        }
        try {
            // A null resolver returns silently with nothing to report to. A null domain records an
            // error and falls through to toNext.
            if (dnsResolver == null || domain == null) {
                if (dnsResolver == null) {
                    return;
                }
                dnsResolver.putErrorMsg(TAG, "one of chain or domain is null");
            } else {
                List<String> ipList = parseDnsAndGetFirst(simpleHttpConnect(String.format(GET_DNS_IP_URL, SERVER_TENCENT, domain)));
                // acceptResult may receive null when the body was empty or unparsable; only an
                // accepted list ends the chain here.
                if (!dnsResolver.acceptResult(TAG, ipList)) {
                    dnsResolver.putErrorMsg(TAG, "No Result Accept");
                } else {
                    // 接受数据
                    return;
                }
            }
        } catch (Exception e) {
            // dnsResolver is non-null here, because the null-resolver case returns before any call
            // that can throw.
            dnsResolver.putErrorMsg(TAG, e.toString());
            CycloneLog.logger.error(TAG, "[tryHttpDNS] error" + e.toString());
        }
        // 失败时交给下一个解析源
        dnsResolver.toNext();
    }
}
