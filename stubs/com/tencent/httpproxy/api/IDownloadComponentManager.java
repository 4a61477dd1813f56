// Stand-in for the video proxy's download component manager (httpproxy.api.IDownloadComponentManager), the type the wrapper's factory hands out.
package com.tencent.httpproxy.api;

public interface IDownloadComponentManager {
}
