// Stand-in for the video proxy SDK (com.tencent.qqmusic.proxy): a per-url rule for retrying the proxy's failed http requests.
package com.tencent.qqmusic.proxy;

public interface HttpRetryLogic {
}
