// Stand-in for the video proxy SDK (com.tencent.qqmusic.cache): how the proxy caches what it fetches.
package com.tencent.qqmusic.cache;

public interface ICacheMode {
}
