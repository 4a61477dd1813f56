package com.tencent.qqmusic.splib.workpool;

/**
 * Kinds of thread pool a {@link BasePoolBuilder} can make.
 */
public enum BasePoolType {
    CUSTOM
}
