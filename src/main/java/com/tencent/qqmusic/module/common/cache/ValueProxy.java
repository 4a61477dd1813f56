/*
 * Empty marker interface that CacheValueProxy implements for any value type.
 */
package com.tencent.qqmusic.module.common.cache;

public interface ValueProxy<T> {
}
