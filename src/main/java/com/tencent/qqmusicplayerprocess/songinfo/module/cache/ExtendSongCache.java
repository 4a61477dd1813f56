/*
 * Loads extended per-song data for a CacheMap keyed by Long song keys. In the main process it asks
 * the connector's song source, with one retry if the first call gives null. Outside the main
 * process it makes no request. Any miss becomes an empty ExtendSongPro, so load never returns null
 * and getOrLoad always stores something for the key.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.cache;

import android.os.Looper;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.CallStack;
import com.tencent.qqmusiccommon.util.MLogProxy;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoConnectManager;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.base.CacheMap;
import com.tencent.qqmusicplayerprocess.songinfo.module.extension.ExtendSongPro;

class ExtendSongCache extends CacheMap<Long, ExtendSongPro> {

    ExtendSongCache(SegmentLock.LockStrategy<Long> lockStrategy) {
        super(lockStrategy);
    }

    @Override
    public ExtendSongPro load(Long key) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[393] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(key, ExtendSongCache.this, 3146);
            if (result.isSupported) {
                return (ExtendSongPro) result.result;
            }
        }

        ExtendSongPro result;
        // This only logs a warning with the call stack when the check is enabled and the caller
        // runs on the main looper; the load still goes ahead.
        if (SongInfoConnectManager.INSTANCE.getConnector().getConfig().isMainThreadCheckEnabled() && Looper.myLooper() == Looper.getMainLooper()) {
            MLog.w("ExtendSongCache", "get in main thread " + CallStack.getCallStack());
        }

        if (SongInfoConnectManager.INSTANCE.getConnector().getProcessState().isMainProcess()) {
            result = (ExtendSongPro) SongInfoConnectManager.INSTANCE.getConnector().getSongSource().getExtendSong(key);
            MLogProxy.logFormat("ExtendSongCache", "[getAgain] get From key=%d, result=%s", key, result);
            // If the first request gives null, the same song source is asked once more before
            // giving up.
            if (result == null) {
                result = (ExtendSongPro) SongInfoConnectManager.INSTANCE.getConnector().getSongSource().getExtendSong(key);
                MLogProxy.logFormat("ExtendSongCache", "[getAgain] get From Play Process key=%d, result=%s", key, result);
            }
        } else {
            // Outside the main process no source is consulted, so the result always falls through
            // to an empty ExtendSongPro.
            result = null;
            MLogProxy.logFormat("ExtendSongCache", "[getAgain] from play process key=%d", key);
        }

        // Because an empty object is returned instead of null, CacheMap caches it, and later calls
        // for this key get the empty value without asking the source again.
        if (result == null) {
            result = new ExtendSongPro();
        }
        return result;
    }

}
