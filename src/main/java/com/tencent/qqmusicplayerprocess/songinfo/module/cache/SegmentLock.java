package com.tencent.qqmusicplayerprocess.songinfo.module.cache;

public class SegmentLock {
    /**
     * Gives the lock object that guards a key; keys mapped to the same object serialise their
     * loads.
     */
    public interface LockStrategy<K> {
        Object getLock(K key);
    }

    /** count fresh lock objects, one per stripe. */
    public static Object[] createLocks(int count) {
        Object[] locks = new Object[count];
        for (int i = 0; i < count; i++) {
            locks[i] = new Object();
        }
        return locks;
    }
}
