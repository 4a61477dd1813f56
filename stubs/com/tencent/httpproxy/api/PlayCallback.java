// Stand-in for the video player's the proxy's play callback (httpproxy.api.PlayCallback).
package com.tencent.httpproxy.api;

public interface PlayCallback {
}
