// Stand-in for the video proxy core's download facade (httpproxy.core.DownloadFacade): the proxy library is not in this build, so it has no download manager and no component manager.
package com.tencent.httpproxy.core;

import com.tencent.httpproxy.api.IDownloadComponentManager;
import com.tencent.httpproxy.api.IDownloadManager;

public class DownloadFacade {
    public static IDownloadManager getDownloadManager() {
        return null;
    }

    public static IDownloadComponentManager getComponentManager() {
        return null;
    }
}
