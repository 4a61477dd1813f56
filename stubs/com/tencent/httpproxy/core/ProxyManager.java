// Stand-in for the video proxy core's manager (httpproxy.core.ProxyManager): its options by id, its version and the ckey version, -1 while no ckey was made.
package com.tencent.httpproxy.core;

import android.util.SparseIntArray;

public class ProxyManager {
    private static final ProxyManager instance = new ProxyManager();
    private final SparseIntArray options = new SparseIntArray();
    private int ckeyVersion = -1;

    public static ProxyManager getInstance() {
        return instance;
    }

    /** The proxy library's version, as its status tells. */
    public String getVersion() {
        return com.tencent.httpproxy.ProxyStatus.getProxyVersion();
    }

    public int getCkeyVersion() {
        return ckeyVersion;
    }

    public synchronized void setOption(int id, int value) {
        options.put(id, value);
    }
}
