// Stand-in for the video player's a video clip the proxy serves (httpproxy.api.ClipInfo).
package com.tencent.httpproxy.api;

public class ClipInfo {
}
