/*
 * Holds the state for a byte array pool capped at maxSize: a linked list of free buffers, an array
 * list of pooled buffers sized for 64, a running size starting at zero, and a comparator ordering
 * arrays by length.
 */
package com.tencent.qqmusic.innovation.common.util.cache;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ByteArrayPool {

    private final int maxSize;

    private List<byte[]> freeBuffers = new LinkedList<>();

    protected static final Comparator<byte[]> sizeComparator = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] left, byte[] right) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1391] >> 1 & 1) > 0) {
                SwordProxyResult result =
                        SwordProxy.proxyMoreArgs(new Object[]{left, right}, this, 78330);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }

            // Lengths are never negative, so the difference cannot overflow; 1024 against 4096
            // gives -3072, which puts the shorter array first.
            return left.length - right.length;
        }
    };

    private List<byte[]> pool = new ArrayList<byte[]>(64);

    private int currentSize = 0;

    public ByteArrayPool(int maxSize) {
        this.maxSize = maxSize;
    }

}
