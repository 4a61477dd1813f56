package com.tencent.qqmusic.qzdownloader.utils;

import java.util.ArrayDeque;

/**
 * Keeps up to poolSize byte buffers of bufferSize bytes for reuse.
 */
public class BytesBufferPool {

    public static class BytesBuffer {
        public final byte[] data;

        BytesBuffer(int size) {
            data = new byte[size];
        }
    }

    private final int poolSize;
    private final int bufferSize;
    private final ArrayDeque<BytesBuffer> pool = new ArrayDeque<>();

    public BytesBufferPool(int poolSize, int bufferSize) {
        this.poolSize = poolSize;
        this.bufferSize = bufferSize;
    }

    /** A pooled buffer, or a new one when the pool is empty. */
    public synchronized BytesBuffer acquire() {
        BytesBuffer buffer = pool.poll();
        return buffer != null ? buffer : new BytesBuffer(bufferSize);
    }

    /** Gives buffer back; kept while the pool has room. */
    public synchronized void release(BytesBuffer buffer) {
        if (buffer != null && buffer.data.length == bufferSize && pool.size() < poolSize) {
            pool.offer(buffer);
        }
    }
}
