// Stand-in for the video proxy service's manager (native in the SDK): P2P download stays off unless the qqlive.proxy.p2p system property turns it on.
package com.tencent.httpproxy.service;

public class ProxyManager {
    private static final ProxyManager instance = new ProxyManager();

    public static ProxyManager getInstance() {
        return instance;
    }

    public boolean isP2pEnabled() {
        return Boolean.parseBoolean(System.getProperty("qqlive.proxy.p2p", "false"));
    }
}
