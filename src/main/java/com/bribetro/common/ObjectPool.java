/*
 * Keeps up to maxSize spare objects in a FIFO queue. obtain takes one from the queue, or asks the
 * factory for a new one when the queue is empty; recycle puts an object back, or hands it to
 * factory.release once the queue is full. Objects come back in whatever state they were recycled
 * in, and a caller must stop using an object after recycling it, since obtain may return it to
 * someone else.
 */
package com.bribetro.common;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedList;
import java.util.Queue;

public class ObjectPool<T> {

    private final int maxSize;
    private final ObjectFactory<T> factory;
    private final Queue<T> pool = new LinkedList<>();

    public ObjectPool(int maxSize, ObjectFactory<T> factory) {
        this.maxSize = maxSize;
        this.factory = factory;
    }

    public T obtain() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[676] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object) null, this, 72612);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        T object = pool.poll();
        if (object == null) {
            object = factory.acquire();
        }
        return object;
    }

    public void recycle(T object) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[676] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(object, this, 72613).isSupported) {
            return;
        }
        if (pool.size() < maxSize) {
            pool.offer(object);
        } else {
            factory.release(object);
        }
    }

    /**
     * Creation and disposal hooks; release is called only for objects that a full pool turns away.
     */
    public interface ObjectFactory<T> {
        T acquire();

        void release(T object);
    }
}
