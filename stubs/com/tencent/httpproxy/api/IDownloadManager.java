// Stand-in for the video proxy's download manager (httpproxy.api.IDownloadManager), the type the wrapper's factory hands out.
package com.tencent.httpproxy.api;

public interface IDownloadManager {
}
