/*
 * Holds one process-wide HTTP proxy setting in a static field. The setters replace or clear it,
 * and getHttpProxy returns whatever was stored last, or null if nothing has been set. Each method
 * first tests a bit of SwordSwitches.switches7. When SwordProxy reports the call supported, the
 * method uses the proxy result or returns early instead of running its body.
 */
package com.lordaren.fireeye.crash.comm.utils;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;

public class HttpProxyUtil {
    /**
     * Null means no proxy; both setHttpProxy overloads write it and getHttpProxy reads it, and the
     * most recent call wins.
     */
    private static Proxy sHttpProxy;

    public static Proxy getHttpProxy() {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[534] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 71480); // com.lordaren.fireeye.crash.comm.utils.HttpProxyUtil.getHttpProxy:()Ljava/net/Proxy;
            if (proxyResult.isSupported) {
                return (Proxy) proxyResult.result;
            }
        }
        return sHttpProxy;
    }

    public static void setHttpProxy(String ip, int port) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[534] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{ip, port}, null, 71477); // com.lordaren.fireeye.crash.comm.utils.HttpProxyUtil.setHttpProxy:(Ljava/lang/String;I)V
            if (proxyResult.isSupported) {
                // A supported proxy call ends the setter here, leaving sHttpProxy unchanged.
                return;
            }
        }
        // Both null and "" clear the proxy, since TextUtils.isEmpty is true for either.
        if (TextUtils.isEmpty(ip)) {
            sHttpProxy = null;
            return;
        }
        // InetSocketAddress tries to resolve a host name here. A port outside 0 to 65535 makes it
        // throw IllegalArgumentException, and the previous proxy then stays in place.
        sHttpProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ip, port));
    }

    public static void setHttpProxy(InetAddress ip, int port) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[534] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{ip, port}, null, 71479); // com.lordaren.fireeye.crash.comm.utils.HttpProxyUtil.setHttpProxy:(Ljava/net/InetAddress;I)V
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A null address clears the proxy rather than being passed to InetSocketAddress, which
        // would treat null as the wildcard address.
        if (ip == null) {
            sHttpProxy = null;
            return;
        }
        sHttpProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ip, port));
    }
}
