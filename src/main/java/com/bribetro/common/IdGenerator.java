package com.bribetro.common;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out process-wide unique ids for lyric views (used in their render thread names and log
 * tags), counting up from 1.
 */
public final class IdGenerator {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private IdGenerator() {
    }

    public static int nextId() {
        return NEXT_ID.getAndIncrement();
    }
}
