package com.tencent.qqmusic.module.common.flow;

import java.util.Collection;

/**
 * Null-safe helpers for collections.
 */
public class CollectionUtil {

    /** The number of elements, 0 for a null collection. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
