// Stand-in for the video proxy's status (httpproxy.ProxyStatus): the proxy library's version, empty as it is not in this build.
package com.tencent.httpproxy;

public class ProxyStatus {
    public static String getProxyVersion() {
        return "";
    }
}
