// Stand-in for the video proxy SDK (com.tencent.qqmusic.proxy): makes the cache key of a video url,
// so that one file reached through different urls is cached once.
package com.tencent.qqmusic.proxy;

public interface VideoKeyGenerator {
    String generate(String videoUrl);
}
