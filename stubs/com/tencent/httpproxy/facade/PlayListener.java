// Stand-in for the video player's the proxy facade's play listener (httpproxy.facade.PlayListener).
package com.tencent.httpproxy.facade;

public interface PlayListener {
}
