// Stand-in for the video player's the proxy facade's listener (httpproxy.api.FacadeListener).
package com.tencent.httpproxy.api;

public interface FacadeListener {
}
