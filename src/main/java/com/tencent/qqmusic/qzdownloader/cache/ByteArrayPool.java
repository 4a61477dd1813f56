package com.tencent.qqmusic.qzdownloader.cache;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Pool of reusable byte arrays kept in two lists over the same buffers, evicting least recently
 * returned first while the summed length exceeds maxSize.
 */
public class ByteArrayPool {
    /**
       * The total size of the buffers in the pool.
       */
    private int totalBytes = 0;

    /**
       * The maximum size of the pool. Once the pool reaches this threshold,
       * byte arrays
       * will be discarded rather than returned.
       */
    private final int maxSize;
    /**
       * The buffer pool, arranged both by last use and by buffer size.
    */

    /**
       * Array buffers comparator
       */
    protected static final Comparator<byte[]> lengthComparator = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            // When the switch bit is set and the proxy reports support, its result replaces the
            // length comparison.
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && ((switches5[989] & 1) > 0)) {
                SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{lhs, rhs}, this, 52713);
                if (proxyMoreArgs.isSupported) {
                    return ((Integer) proxyMoreArgs.result).intValue();
                }
            }
            // Orders by length only; subtraction cannot overflow because lengths are non-negative.
            return lhs.length - rhs.length;
        }
    };

    /**
       * The buffers sorted in order of last use. (Least recently used first)
       */
    private List<byte[]> fifoBuffers = new LinkedList<>();
    /**
       * The buffers sorted in order of size
    */
    private List<byte[]> sizeSortedBuffers = new ArrayList<>(64);

    public ByteArrayPool(int maxSize) {
        this.maxSize = maxSize;
    }

    private synchronized void trimToSize() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[989] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 52720).isSupported) {
            return;
        }
        // Removing from both lists and subtracting the length keeps the two lists and totalBytes
        // consistent.
        while (totalBytes > maxSize) {
            byte[] buff = fifoBuffers.remove(0);
            sizeSortedBuffers.remove(buff);
            totalBytes -= buff.length;
        }
    }

    public synchronized byte[] get(int size) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[989] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 52717);
            if (proxyOneArg.isSupported) {
                return (byte[]) proxyOneArg.result;
            }
        }
        // Ascending order makes this the smallest pooled buffer that fits, which may be longer
        // than size, so callers must not rely on buf.length.
        for (int i = 0; i < sizeSortedBuffers.size(); i++) {
            byte[] buff = sizeSortedBuffers.get(i);
            if (buff.length >= size) {
                totalBytes -= buff.length;
                sizeSortedBuffers.remove(i);
                fifoBuffers.remove(buff);
                return buff;
            }
        }

        // No fit found: allocate fresh, which leaves totalBytes unchanged.
        return new byte[size];
    }

    public synchronized void put(byte[] buf) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (((switches5[989] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(buf, this, 52719).isSupported)) {
            // Null arrays and arrays bigger than the whole pool are dropped instead of pooled.
            if (buf != null && buf.length <= maxSize) {
                fifoBuffers.add(buf);

                // A negative result encodes the insertion point as -(point)-1; e.g. -3 means index
                // 2.
                int pos = Collections.binarySearch(sizeSortedBuffers, buf, lengthComparator);
                if (pos < 0) {
                    pos = -pos - 1;
                }
                sizeSortedBuffers.add(pos, buf);
                totalBytes += buf.length;

                // Trimming after the add can evict the buffer just returned when it is the only
                // one left.
                trimToSize();
            }
        }
    }

    /** Same as get: a pooled buffer of at least size bytes, or a new one. */
    public byte[] getBytes(int size) {
        return get(size);
    }

    /** Same as put: gives the buffer back to the pool. */
    public void recycleBytes(byte[] buf) {
        put(buf);
    }
}
