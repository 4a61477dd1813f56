/*
 * Hands out one single-count CountDownLatch per string key, so threads can wait until another
 * thread calls release for that key. latchFor creates the latch on first request and keeps
 * returning it until release removes it and counts it down, which wakes every waiter. hasLatch
 * reports whether a key is still pending. All map access locks the map itself.
 */
package com.tencent.qqmusic.module.common.sync;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public final class ListCountDownLatch {
    private final HashMap<String, CountDownLatch> latches = new HashMap<>();

    public CountDownLatch latchFor(String str) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1052] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, this, 75619);
            if (proxyOneArg.isSupported) {
                return (CountDownLatch) proxyOneArg.result;
            }
        }
        CountDownLatch countDownLatch;
        synchronized (this.latches) {
            if (this.latches.containsKey(str)) {
                countDownLatch = this.latches.get(str);
            } else {
                countDownLatch = new CountDownLatch(1);
                this.latches.put(str, countDownLatch);
            }
        }
        return countDownLatch;
    }

    public void release(String str) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[1052] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(str, this, 75620).isSupported) {
            CountDownLatch remove;
            synchronized (this.latches) {
                // The latch is removed before it is counted down, so a later latchFor gets a fresh
                // latch rather than the opened one. countDown runs outside the lock, and releasing
                // an unknown key does nothing.
                remove = this.latches.remove(str);
            }
            if (remove != null) {
                remove.countDown();
            }
        }
    }

    public boolean hasLatch(String str) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1052] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, this, 75618);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        boolean containsKey;
        synchronized (this.latches) {
            containsKey = this.latches.containsKey(str);
        }
        return containsKey;
    }
}
