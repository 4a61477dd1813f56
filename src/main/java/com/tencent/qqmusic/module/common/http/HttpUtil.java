/*
 * Static helpers that build an HTTP-type Proxy, format a byte Range header value, and test whether
 * a URL string begins with an http or https scheme.
 */
package com.tencent.qqmusic.module.common.http;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class HttpUtil {



    public static Proxy createProxy(String host, int port) {
        // Sword hook: when a patch handles this call, its result is used instead
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1030] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{host, port}, null, 75443);
            if (proxyResult.isSupported) {
                return (Proxy) proxyResult.result;
            }
        }
        // InetSocketAddress tries to resolve host and throws IllegalArgumentException for a port
        // outside 0 to 65535.
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
    }

    public static String rangeHeader(long from, long to) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1030] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{from, to}, null, 75445);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // An upper bound appears only when to > from: (100, 200) gives "bytes=100-200", while
        // (100, 0) and (100, 100) both give "bytes=100-".
        return "bytes=" + from + "-" + (to > from ? to : "");
    }

    public static boolean isHttpUrl(String url) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1030] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, null, 75446);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
