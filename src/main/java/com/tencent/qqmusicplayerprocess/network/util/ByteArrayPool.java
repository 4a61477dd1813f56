package com.tencent.qqmusicplayerprocess.network.util;

/**
 * Pool of reusable byte buffers for reading network responses, keeping at most maxSize bytes.
 */
public class ByteArrayPool extends com.tencent.qqmusic.qzdownloader.cache.ByteArrayPool {

    public ByteArrayPool(int maxSize) {
        super(maxSize);
    }

    /**
     * Returns a buffer of at least len bytes, from the pool when one fits.
     */
    public byte[] getBuf(int len) {
        return get(len);
    }

    /**
     * Gives a buffer back to the pool; null is ignored.
     */
    public void returnBuf(byte[] buf) {
        put(buf);
    }
}
