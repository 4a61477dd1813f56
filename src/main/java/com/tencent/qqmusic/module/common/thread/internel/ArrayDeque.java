package com.tencent.qqmusic.module.common.thread.internel;

/**
 * The module's own double-ended queue; it has the behaviour of the platform's
 * java.util.ArrayDeque: resizable, not thread-safe, no null elements.
 */
public class ArrayDeque<E> extends java.util.ArrayDeque<E> {

    public ArrayDeque() {
        super();
    }
}
