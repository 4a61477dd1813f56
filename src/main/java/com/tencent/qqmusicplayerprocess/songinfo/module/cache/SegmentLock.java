package com.tencent.qqmusicplayerprocess.songinfo.module.cache;

public class SegmentLock {
    /**
     * Marker type with no members, parameterised by key type K.
     */
    public interface LockStrategy<K> {
    }
}
