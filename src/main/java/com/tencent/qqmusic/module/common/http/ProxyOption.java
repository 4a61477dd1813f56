/*
 * Holds proxy settings for a request; HttpConnectionBuilder reads only proxy, and a null proxy
 * means a direct connection.
 */
package com.tencent.qqmusic.module.common.http;

import com.tencent.qqmusic.module.common.freeflow.FreeFlowProxyReqType;

import java.net.Proxy;

public final class ProxyOption {

    public Proxy proxy = null;
    public boolean useProxy = true;
    public boolean verifyHost = false;

    public boolean keepAlive = true;
    @FreeFlowProxyReqType
    public int reqType = 0;


}
