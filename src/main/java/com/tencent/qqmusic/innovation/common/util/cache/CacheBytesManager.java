/*
 * Keeps one spare array for each of three sizes in static slots. getBuffer hands out a slot's
 * array and empties the slot. recycle fills an empty slot with an array of exactly matching
 * length, and any other request allocates new or is dropped. Both methods lock on the class, so
 * each slot is checked and changed in one step and one array never goes to two callers.
 */
package com.tencent.qqmusic.innovation.common.util.cache;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * <pre>
 * Class:      CacheBytesManager
 *
 * Description:
 *      复用 1024、4096、8192 大小的缓存数组，每种大小各缓存一个。
 * </pre>
 */
public class CacheBytesManager {

    /**
     * Set to a pool limited to 262144 (1024 * 256) when the single instance is built.
     */
    private ByteArrayPool pool = null;

    private static byte[] buf1024 = null;

    private static byte[] buf4096 = null;

    private static byte[] buf8192 = null;

    /**
     * The nested holder makes class initialization build the single instance once, the first time
     * SingletonHolder is touched.
     */
    private static class SingletonHolder {
        private static final CacheBytesManager INSTANCE =
                new CacheBytesManager(1024 * 256);
    }

    //防止外部 new 新的实例
    private CacheBytesManager(int size) {
        pool = new ByteArrayPool(size);
    }

    public static synchronized byte[] getBuffer(int allocSize) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1392] & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(allocSize, null,78337);
            if (ret.isSupported) {
                return (byte[]) ret.result;
            }
        }
        MLog.d("CBM", "cache get:" + allocSize);

        // A reused array still holds the bytes its last user wrote, since nothing zeroes it.
        // Example: after recycling one 4096 array, two getBuffer(4096) calls return that array
        // first and a fresh one second.
        if(allocSize == 1024 && null != buf1024) {
            byte[] temp = buf1024;
            buf1024 = null;
            return temp;
        }

        if(allocSize == 4096 && null != buf4096) {
            byte[] temp = buf4096;
            buf4096 = null;
            return temp;
        }

        if(allocSize == 8192 && null != buf8192) {
            byte[] temp = buf8192;
            buf8192 = null;
            return temp;
        }

        return new byte[allocSize];
    }

    public static synchronized byte[] recycle(byte[] buf) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1391] >> 7 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(buf, null,78336);
            if (ret.isSupported) {
                return (byte[]) ret.result;
            }
        }

        if(buf == null) return null;
        // Only an exact length fills an empty slot. A 2048 array, or a second 1024 array while
        // that slot is full, is dropped, and null comes back on every path.
        if(buf.length == 1024 && null == buf1024) {
            buf1024 = buf;
            return null;
        }

        if(buf.length == 4096 && null == buf4096) {
            buf4096 = buf;
            return null;
        }

        if(buf.length == 8192 && null == buf8192) {
            buf8192 = buf;
            return null;
        }
        return null;
    }

}
