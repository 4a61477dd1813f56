// Stand-in for the video player's the proxy's listener (httpproxy.api.ProxyListener).
package com.tencent.httpproxy.api;

public interface ProxyListener {
}
