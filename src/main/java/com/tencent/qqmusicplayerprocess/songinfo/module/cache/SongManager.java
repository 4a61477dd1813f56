/*
 * A process-wide singleton that owns the song caches: a basic and an extended cache of per-song
 * data keyed by the song's key, plus the plugin cache. All three get one lock strategy, so a given
 * key maps to the same lock object in each. Membership checks look only at the extended cache,
 * while plugin lookup and Parcel transfer are passed to PluginCache. Each public method first lets
 * the Sword proxy answer when its switch bit is set.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.cache;

import android.os.Parcel;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoConnectManager;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.base.CacheMap;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.base.Quote;
import com.tencent.qqmusicplayerprocess.songinfo.module.extension.BasicSongPro;
import com.tencent.qqmusicplayerprocess.songinfo.module.extension.ExtendSongPro;

public class SongManager {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile SongManager instance;

    private final SegmentLock.LockStrategy<Long> lockStrategy;
    private final CacheMap<Long, BasicSongPro> basicCache;
    private final CacheMap<Long, ExtendSongPro> extendCache;
    private final PluginCache pluginCache;
    private Quote<Long> quote;

    SongManager() {
        if (SongInfoConnectManager.INSTANCE.getConnector().getProcessState().isMainProcess()) {
            MLog.i("SongManager", "init from main process");
        }
        // Striped locking: keys share a small set of lock objects instead of getting one lock
        // each, so unrelated keys on the same stripe may wait on each other.
        lockStrategy = new SegmentLock.LockStrategy<Long>() {
            final Object[] locks = SegmentLock.createLocks(4);

            @Override
            public Object getLock(Long key) {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[394] >> 1 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 3154);
                    if (result.isSupported) {
                        return result.result;
                    }
                }
                // Only the low two bits of the key matter, so the index stays in 0 to 3 even for
                // negative keys: 13 & 3 = 1 and -3 & 3 = 1, so both use locks[1]. A null key
                // throws NullPointerException on intValue().
                return locks[key.intValue() & 3];
            }
        };

        // The same strategy instance is given to every cache, so one key locks the same object
        // across all of them.
        basicCache = new BasicSongCache(lockStrategy);
        extendCache = new ExtendSongCache(lockStrategy);
        pluginCache = new PluginCache(lockStrategy);
        quote = new Quote<Long>(new Quote.QuoteListener<Long>() {
        });

    }

    public static SongManager getInstance() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[394] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 3156);
            if (result.isSupported) {
                return (SongManager) result.result;
            }
        }
        // Double-checked locking: the unsynchronized read skips the lock once the instance exists,
        // and the second check stops two racing threads from both constructing it.
        if (instance == null) {
            synchronized (SongManager.class) {
                if (instance == null) {
                    instance = new SongManager();
                }
            }
        }
        return instance;
    }

    private long getSongId(SongInfo songInfo) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[394] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, SongManager.this, 3158);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        // A null songInfo throws NullPointerException here unless the proxy has answered first.
        return songInfo.getKey();
    }

    public boolean containsSong(SongInfo songInfo) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[396] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, SongManager.this, 3169);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Only the extended cache is consulted; a key present only in the basic cache counts as
        // not contained.
        return extendCache.containsKey(getSongId(songInfo));
    }

    public <T> T getPlugin(Class<?> pluginClass) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[396] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(pluginClass, SongManager.this, 3172);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // Because of erasure this cast is unchecked here, so a mismatch between T and the plugin's
        // real type surfaces as ClassCastException at the caller's assignment. A class with no
        // exact match yields null.
        @SuppressWarnings("unchecked") T plugin = (T) pluginCache.findPlugin(pluginClass);
        return plugin;
    }

    public void writeToParcel(SongInfo songInfo, Parcel out) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[396] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfo, out}, SongManager.this, 3170);
            if (result.isSupported) {
                return;
            }
        }
        // Must be paired with readFromParcel on the receiving side, since both walk the share
        // plugins in the same sequence.
        pluginCache.writeToParcel(songInfo, out);
    }

    public void readFromParcel(SongInfo songInfo, Parcel in) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[396] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfo, in}, SongManager.this, 3171);
            if (result.isSupported) {
                return;
            }
        }
        pluginCache.readFromParcel(songInfo, in);
    }

}
