package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock;

/**
 * Per-song property whose value goes with the song when it is parcelled to another process
 * (see IProcessShare). Subclasses write and read their value; get, setKeyValue, getKeyValue and
 * isEnabled are the names some of them use for getProperty, put, getCached and isAvailable.
 */
public abstract class ProcessSharePlugin<T> extends SongPropertyPlugin<T> implements IProcessShare {

    public ProcessSharePlugin(T defaultValue, SegmentLock.LockStrategy<Long> lockStrategy) {
        super(defaultValue, lockStrategy);
    }

    /** The song's value, loaded (or the default) when not cached. */
    public T get(SongInfo songInfo) {
        return getProperty(songInfo);
    }

    public void setKeyValue(Long songId, T value) {
        put(songId, value);
    }

    /** The cached value of the key; null when none is cached. */
    public T getKeyValue(Long songId) {
        return getCached(songId);
    }

    /** Whether the plugin is used; off unless a subclass turns it on here or in isAvailable. */
    public boolean isEnabled() {
        return super.isAvailable();
    }

    @Override
    public boolean isAvailable() {
        return isEnabled();
    }
}
