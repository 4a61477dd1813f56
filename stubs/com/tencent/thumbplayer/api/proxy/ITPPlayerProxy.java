// Stand-in for the video player SDK (com.tencent.thumbplayer): a player's link to the download
// proxy service.
package com.tencent.thumbplayer.api.proxy;

import com.tencent.thumbplayer.core.downloadproxy.api.ITPDownloadProxy;

public interface ITPPlayerProxy {
    ITPDownloadProxy getDownloadProxy();
}
