/*
 * Hands out byte arrays and keeps at most one spare array of each of three sizes (1024, 4096 and
 * 8192 bytes) in static slots. It also owns one ByteArrayPool capped at 262144 bytes, reached
 * through a singleton that is built on first use. getBytes empties the slot whose size matches the
 * request exactly, or else allocates a new array; recycleBytes fills an empty matching slot and
 * drops anything else. The slots and the pool are independent, so arrays recycled here never enter
 * the pool.
 */
package com.tencent.qqmusic.qzdownloader.cache;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CacheBytesManager {
    /**
     * Spare 1024-byte array, null while it is handed out or before any array has been recycled;
     * the 4096 and 8192 fields below work the same way.
     */
    private static byte[] buffer1k;
    private static byte[] buffer4k;
    private static byte[] buffer8k;
    private ByteArrayPool pool = null;

    private CacheBytesManager(int maxSize) {
        pool = new ByteArrayPool(maxSize);
    }

    /**
     * If the switch bit is set and the proxy reports support, the proxy's object is returned;
     * otherwise the holder class yields the one instance it creates on first access.
     */
    public static CacheBytesManager getInstance() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[990] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 52725);
            if (proxyOneArg.isSupported) {
                return (CacheBytesManager) proxyOneArg.result;
            }
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * The class-wide lock keeps a take and a refill of a slot from interleaving. Only exact
     * lengths hit a slot: getBytes(2048), or getBytes(1024) while buffer1k is null, returns a new
     * zeroed array, while a reused array keeps its old bytes.
     */
    public static synchronized byte[] getBytes(int length) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[990] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(length, null, 52727);
            if (proxyOneArg.isSupported) {
                return (byte[]) proxyOneArg.result;
            }
        }
        if (length == 1024 && buffer1k != null) {
            byte[] cached = buffer1k;
            // Emptying the slot before returning keeps two callers from holding the same array.
            buffer1k = null;
            return cached;
        } else if (length == 4096 && buffer4k != null) {
            byte[] cached = buffer4k;
            buffer4k = null;
            return cached;
        } else if (length != 8192 || buffer8k == null) {
            return new byte[length];
        } else {
            byte[] cached = buffer8k;
            buffer8k = null;
            return cached;
        }
    }

    /**
     * Returns null whenever the proxy does not answer. A null buffer, an array of any other
     * length, or one whose slot is already full is dropped and not kept.
     */
    public static synchronized byte[] recycleBytes(byte[] buffer) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[990] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(buffer, null, 52726);
            if (proxyOneArg.isSupported) {
                return (byte[]) proxyOneArg.result;
            }
        }
        if (buffer == null) {
            return null;
        }
        if (buffer.length == 1024 && buffer1k == null) {
            buffer1k = buffer;
        } else if (buffer.length == 4096 && buffer4k == null) {
            buffer4k = buffer;
        } else if (buffer.length == 8192 && buffer8k == null) {
            buffer8k = buffer;
        }
        return null;
    }

    public ByteArrayPool getPool() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[990] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52724);
            if (proxyOneArg.isSupported) {
                return (ByteArrayPool) proxyOneArg.result;
            }
        }
        return pool;
    }

    private static class SingletonHolder {
        private static final CacheBytesManager INSTANCE = new CacheBytesManager(262144);
    }
}
