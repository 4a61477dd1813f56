// Stand-in for the video player SDK (com.tencent.thumbplayer): registry of the download proxy
// service per service type. The stand-in has no download proxy service (the native proxy library is
// not part of it), so no service type has a proxy and callers play straight from the url.
package com.tencent.thumbplayer.datatransport;

import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;

public class TPProxyGlobalManager {
    private static final TPProxyGlobalManager INSTANCE = new TPProxyGlobalManager();

    public static TPProxyGlobalManager getInstance() {
        return INSTANCE;
    }

    /**
     * The proxy of the service type, or null when no proxy service runs for it.
     */
    public ITPPlayerProxy getPlayerProxy(int serviceType) {
        return null;
    }
}
