/*
 * Holds a concurrent map from keys to AtomicInteger counts and a listener given at construction;
 * the listener interface declares no methods.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.cache.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Quote<K> {

    public interface QuoteListener<K> {
    }

    private final Map<K, AtomicInteger> refCounts = new ConcurrentHashMap<>();

    private final QuoteListener<K> listener;

    public Quote(QuoteListener<K> listener) {
        this.listener = listener;
    }

}
