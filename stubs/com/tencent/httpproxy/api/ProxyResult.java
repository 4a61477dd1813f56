// Stand-in for the video player's the proxy's result (httpproxy.api.ProxyResult).
package com.tencent.httpproxy.api;

public class ProxyResult {
}
