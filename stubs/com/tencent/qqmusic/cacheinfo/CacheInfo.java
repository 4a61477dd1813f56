// Stand-in for the video proxy SDK (com.tencent.qqmusic.cacheinfo): what the proxy caches of a video,
// as its segments' urls.
package com.tencent.qqmusic.cacheinfo;

import java.util.ArrayList;
import java.util.List;

public class CacheInfo {
    public boolean isValid() {
        return false;
    }

    public static class CacheSegment {
        public String url;
    }

    public static class CacheSegments {
        public final List<CacheSegment> segments = new ArrayList<>();

        public boolean isValid() {
            return !segments.isEmpty();
        }
    }
}
