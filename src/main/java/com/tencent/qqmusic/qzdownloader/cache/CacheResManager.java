/*
 * Wraps an LruCache from string keys to any object, built with capacity 10 and a sizeOf that
 * counts each entry as 1 unless the proxy hook gives another size, so the cache holds at most ten
 * entries. A nested holder creates one shared instance on first access.
 */
package com.tencent.qqmusic.qzdownloader.cache;

import androidx.collection.LruCache;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CacheResManager {
    private final LruCache<String, Object> cache;
    private final String tag = "CacheResManager";

    public CacheResManager() {
        cache = new LruCache<String, Object>(10 /* maxSize */) {
            @Override
            public int sizeOf(String key, Object value) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[991] & 1) > 0) {
                    SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 52729);
                    if (proxyMoreArgs.isSupported) {
                        return ((Integer) proxyMoreArgs.result).intValue();
                    }
                }
                // With every entry weighing 1, the eleventh put evicts the least recently used
                // key.
                return 1;
            }
        };
    }

    private static final class InstanceHolder {
        private static final CacheResManager INSTANCE = new CacheResManager();
    }
}
