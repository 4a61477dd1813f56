// Stand-in for the video player's the on-demand play info the proxy reports (httpproxy.api.PlayVodInfo).
package com.tencent.httpproxy.api;

public class PlayVodInfo {
}
