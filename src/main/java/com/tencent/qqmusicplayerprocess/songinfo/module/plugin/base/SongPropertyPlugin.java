/*
 * Keeps one typed property per song in a CacheMap keyed by a Long song id, with a fixed default
 * value as the fallback. getProperty and setProperty turn a SongInfo into that id through
 * getSongId, then read with getOrLoad or write with put. load, the CacheMap hook, hands off to
 * getValue, which subclasses override to supply stored values. Each public method first checks one
 * bit of SwordSwitches.switches1; when that bit is set and SwordProxy reports the call as
 * supported, the proxy's result replaces the normal path.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.base.CacheMap;

public class SongPropertyPlugin<T> extends  CacheMap<Long,T> {

    /**
     * Returned by getValue when nothing else supplies a value; it may be null, as ExtraInfoPlugin
     * passes null.
     */
    final T defaultValue;

    public SongPropertyPlugin(T defaultValue, SegmentLock.LockStrategy<Long> lockStrategy) {
        super(lockStrategy);
        this.defaultValue = defaultValue;
    }

    /**
     * Reports false unless the proxy overrides it; ExtraInfoPlugin overrides this to return true.
     */
    public boolean isAvailable(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[426] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3416);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    public Long getSongId(SongInfo songInfo){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[426] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, this, 3414);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // The cache key is SongInfo.getKey(), so overriding this changes which songs share an
        // entry.
        return songInfo.getKey();
    }

    @Override
    public T load(Long key) {
        return getValue(key);
    }

    public T getValue(Long key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[427] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 3420);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        return defaultValue;
    }

    public T getProperty(SongInfo songInfo){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[427] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, this, 3419);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        return getOrLoad(getSongId(songInfo));
    }

    public void setProperty(SongInfo songInfo, T property){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[427] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songInfo, property}, this, 3417).isSupported) {
            return;
        }
        this.put(getSongId(songInfo),property);
    }

}
