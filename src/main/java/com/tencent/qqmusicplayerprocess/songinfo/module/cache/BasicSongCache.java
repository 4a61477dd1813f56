/*
 * Supplies the loader for a CacheMap that maps Long song keys to BasicSongPro values. Unless the
 * proxy answers, loading yields nothing, so getOrLoad stores nothing and returns null for keys
 * that were never put.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.cache;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.base.CacheMap;
import com.tencent.qqmusicplayerprocess.songinfo.module.extension.BasicSongPro;

class BasicSongCache extends CacheMap<Long, BasicSongPro> {

    BasicSongCache(SegmentLock.LockStrategy<Long> lockStrategy) {
        super(lockStrategy);
    }

    @Override
    public BasicSongPro load(Long key) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[392] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(key, BasicSongCache.this, 3144);
            if (result.isSupported) {
                return (BasicSongPro) result.result;
            }
        }
        // Returning null means getOrLoad skips the put, so every later lookup of the same key
        // calls load and logs again.
        MLog.w("BasicSongCache", "basic null " + key);
        return null;
    }

}
