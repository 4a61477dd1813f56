// Stand-in for the video player's the video proxy's download proxy facade (httpproxy.DownloadProxy).
package com.tencent.httpproxy;

public class DownloadProxy {
}
