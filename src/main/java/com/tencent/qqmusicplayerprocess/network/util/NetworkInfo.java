/*
 * Holds the error, request, response and module response of one network call, and reuses instances
 * through a static linked free list guarded by one lock. acquire pops the list head, or allocates
 * when the list is empty. recycle nulls the four fields and pushes the object back while fewer
 * than ten are held, and clear drops the whole list. An instance must not be used after recycle,
 * since a later acquire may hand it out again.
 */
package com.tencent.qqmusicplayerprocess.network.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusicplayerprocess.network.base.NetworkError;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;

/**
 * 网络信息
 */
public class NetworkInfo {
    private static final int MAX_POOL_SIZE = 10;
    private static final Object sPoolSync = new Object();
    private static NetworkInfo sPool;
    /**
     * Length of the free list, changed only under sPoolSync together with sPool.
     */
    private static int sPoolSize;
    public NetworkError error;
    public Request request;
    public NetworkResponse response;
    public ModuleResp moduleResp;
    private NetworkInfo next; // 链表next

    public static NetworkInfo acquire() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[228] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 57828);
            if (result.isSupported) {
                return (NetworkInfo) result.result;
            }
        }
        synchronized (sPoolSync) {
            if (sPool != null) {
                NetworkInfo m = sPool;
                sPool = m.next;
                // Unlinks the popped object so it carries no reference into the pool.
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new NetworkInfo();
    }

    public static void clear() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[228] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 57829).isSupported) {
            return;
        }
        synchronized (sPoolSync) {
            sPool = null;
            sPoolSize = 0;
        }
    }

    public void recycle() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[228] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57830).isSupported) {
            return;
        }
        error = null;
        request = null;
        response = null;
        moduleResp = null;
        synchronized (sPoolSync) {
            // With ten already pooled, the instance is not linked in and is left to the garbage
            // collector.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
