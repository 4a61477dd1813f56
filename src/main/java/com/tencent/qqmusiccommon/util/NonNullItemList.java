/*
 * An ArrayList that drops null elements in its add, insert, set and addAll overrides, logging each
 * rejected null together with a call stack. Writes through these overrides synchronize on a
 * private lock; inherited methods such as get, remove and iteration are not overridden and take no
 * lock. addAll scans the incoming collection first: with no nulls it hands off to ArrayList's bulk
 * add, and with nulls it inserts the items one at a time and skips the nulls.
 */
package com.tencent.qqmusiccommon.util;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collection;

public class NonNullItemList<T> extends ArrayList<T> {

    /**
     * A private monitor, so outside code that synchronizes on the list itself does not contend
     * with these writes.
     */
    private final Object lock = new Object();

    /**
     * A linear scan that stops at the first null; an empty collection gives false.
     */
    private boolean containsNull(Collection<? extends T> collection) {
        // 热补丁开关：被补丁接管时直接返回补丁结果
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[131] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(collection, this, 1050);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        for (T item : collection) {
            if (item == null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true, after logging, only for null, and callers treat true as "skip this item".
     * Non-null items pass with false and produce no log.
     */
    private boolean rejectNull(T item) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[131] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(item, this, 1051);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (item == null) {
            Log.e("NonNullItemList", "[add] add null item from " + CallStack.getCallStack());
            return true;
        }

        return false;
    }

    @Override
    public boolean add(T item) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[130] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(item, this, 1045);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        synchronized (lock) {
            // The && short-circuits, so super.add runs only for a non-null item; a null returns
            // false and leaves the list unchanged.
            return !rejectNull(item) && super.add(item);
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[130] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(collection, this, 1048);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        synchronized (lock) {
            if (containsNull(collection)) {
                // Goes through the overridden add, which takes the same lock again (Java monitors
                // are reentrant) and logs each null it drops.
                for (Object item : collection) {
                    add((T) item);
                }

                // Returns true whenever the collection held a null, no matter how many non-null
                // items were added.
                return true;
            } else {
                return super.addAll(collection);
            }
        }
    }

    @Override
    public T set(int index, T item) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[130] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{index, item}, this, 1047);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        synchronized (lock) {
            // A null leaves the element at index in place and returns null instead of the previous
            // element; the index is not checked on that path.
            return !rejectNull(item) ? super.set(index, item) : null;
        }
    }

    @Override
    public void add(int index, T item) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[130] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{index, item}, this, 1046).isSupported) {
            return;
        }
        synchronized (lock) {
            // A rejected null causes no exception and no shift; only the log records it.
            if (!rejectNull(item)) {
                super.add(index, item);
            }
        }
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[131] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{index, collection}, this, 1049);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        synchronized (lock) {
            if (containsNull(collection)) {
                // Inserts the non-null items one by one and advances index after each, which keeps
                // their order. For example, [a,b] with addAll(1, [x,null,y]) becomes [a,x,y,b].
                for (T item : collection) {
                    if (!rejectNull(item)) {
                        super.add(index, item);
                        index++;
                    }
                }

                return true;
            } else {
                return super.addAll(index, collection);
            }
        }
    }
}
