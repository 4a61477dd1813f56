/*
 * Holds two concurrent maps keyed by string, one of instances and one of creators, plus a single
 * creator field; ThreadPoolCreator declares no methods.
 */
package com.tencent.qqmusic.module.common.thread;

import java.util.concurrent.ConcurrentHashMap;

public class ThreadPoolProxy<T> {

    private final ConcurrentHashMap<String, T> cache =
            new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, ThreadPoolCreator<T>> creators =
            new ConcurrentHashMap<>();
    private ThreadPoolCreator<T> creator = null;

    public interface ThreadPoolCreator<T> {

    }
}
