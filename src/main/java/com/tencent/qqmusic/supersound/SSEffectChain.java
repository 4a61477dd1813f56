/*
 * Keeps an ordered list of effect units and acts as one composite effect. While
 * nativeEffectListRef is non-zero the list is locked against edits: the mutators (add, insert,
 * both remove methods, removeAll, both replace methods and removal through the iterator) call
 * ensureReleased first and throw otherwise. beginNativeSession records the calling thread, and
 * endNativeSession and setParamDenorm must then run on that same thread. endNativeSession clears
 * that thread and the per-unit native reference map and sets the chain reference back to zero.
 * List reads and writes synchronize on effectList itself, while beginNativeSession locks the chain
 * object. Each method first checks a switch bit, and when the proxy reports support it returns the
 * proxy's result instead of running its own body.
 */
package com.tencent.qqmusic.supersound;

import android.os.Build;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.supersound.exception.AccessFromWrongThreadException;
import com.tencent.qqmusic.supersound.exception.EffectParamNotFoundException;
import com.tencent.qqmusic.supersound.exception.FailedToCreateNativeRefException;
import com.tencent.qqmusic.supersound.exception.NativeRetErrorException;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class SSEffectChain implements SSEffect, Iterable<SSEffectUnit> {
    private static final String TAG = SSLog.tag("SSEffectChain");
    /**
     * Passed as the end of the range when a session begins, with 0 as the start.
     */
    private static final int DEFAULT_CHAIN_SIZE = 512;

    /**
     * Zero means the chain may be edited; any other value makes ensureReleased throw.
     * endNativeSession resets it to 0, and toString prints it.
     */
    private long nativeEffectListRef;
    /**
     * Non-null only between beginNativeSession and endNativeSession. Outside a session
     * ensureThread always throws, because the current thread is never null.
     */
    @Nullable
    private Thread nativeSessionThread;
    /**
     * Also serves as the lock for every list access, and it is the sole basis of equals and
     * hashCode.
     */
    @NonNull
    private final List<SSEffectUnit> effectList = new ArrayList<>();
    /**
     * Cleared whenever a session ends.
     */
    @NonNull
    private final Map<SSEffectUnit, Long> effectNativeRefs = new HashMap<>();

    /**
     * Units go through add in argument order, so later duplicates are dropped. For example,
     * create(a, b, a) yields [a, b].
     */
    public static SSEffectChain create(SSEffectUnit... units) {
        byte[] switches5 = SwordSwitches.switches5;
        // When this bit is set and the proxy reports support, the proxy result stands in for the
        // whole method body. The same guard opens every method below.
        if (switches5 != null && (switches5[766] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(units, null,
                    50929);
            if (proxyResult.isSupported) {
                return (SSEffectChain) proxyResult.result;
            }
        }
        SSEffectChain chain = new SSEffectChain();
        for (SSEffectUnit unit : units) {
            chain.add(unit);
        }
        return chain;
    }

    /**
     * Precondition check for every mutator: it throws IllegalStateException while a native chain
     * reference is held.
     */
    private void ensureReleased() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[771] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50974);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (nativeEffectListRef != 0) {
            throw new IllegalStateException("you must release this chain before modifying!");
        }
    }

    /**
     * Throws unless the caller is the thread that opened the current session. With no session open
     * it throws on every thread.
     */
    private void ensureThread() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[771] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50975);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (Thread.currentThread() != nativeSessionThread) {
            throw new AccessFromWrongThreadException("this method can only by called in the same thread calling beginNativeSession");
        }
    }

    /**
     * Returns false and leaves the list unchanged when an equal unit is already present. The check
     * and the add share one lock, so two threads cannot both insert the same unit.
     */
    public boolean add(@NonNull SSEffectUnit unit) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[767] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(unit, this, 50940);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        ensureReleased();
        synchronized (effectList) {
            if (!effectList.contains(unit)) {
                effectList.add(unit);
                return true;
            }
        }
        return false;
    }

    /**
     * update chain ref
     *
     * @param newChainRef new native chain ref
     */
    private void updateChainNative(long newChainRef, int start, int end) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[772] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{newChainRef, start, end}, this, 50979);
            if (proxyResult.isSupported) {
                return;
            }
        }
        nativeEffectListRef = newChainRef;
    }

    /**
     * Synchronized on the chain object, so two threads racing here cannot both pass the nesting
     * check.
     */
    synchronized void beginNativeSession() throws FailedToCreateNativeRefException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[771] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50971);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (nativeSessionThread != null) {
            throw new IllegalStateException("nested session is not supported! You must end this session before begin it.");
        }
        // The thread is recorded before anything else so that later session calls pass
        // ensureThread.
        nativeSessionThread = Thread.currentThread();
        // This passes the current reference, so its value is unchanged. The range runs from 0 to
        // DEFAULT_CHAIN_SIZE.
        updateChainNative(nativeEffectListRef, 0, DEFAULT_CHAIN_SIZE);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[770] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50961);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
        }
        return super.clone();
    }

    public boolean contains(@NonNull SSEffectUnit unit) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[768] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(unit, this, 50952);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Membership uses equals on each unit, under the list lock.
        synchronized (effectList) {
            return effectList.contains(unit);
        }
    }

    @NonNull
    @Override
    public List<SSEffectUnit> dissemble() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[769] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50955);
            if (proxyResult.isSupported) {
                return (List<SSEffectUnit>) proxyResult.result;
            }
        }
        // Returns a copy. Callers may change it freely without touching the chain, and
        // SSEffectMutex.flush relies on these snapshots.
        synchronized (effectList) {
            return new ArrayList<>(effectList);
        }
    }

    /**
     * Must run on the session thread. After it returns, the reference is 0, so the mutators work
     * again.
     */
    void endNativeSession(boolean writeback) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[771] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(writeback, this, 50972);
            if (proxyResult.isSupported) {
                return;
            }
        }
        ensureThread();
        nativeSessionThread = null;
        // Per-unit references are dropped before the chain reference is zeroed, so no unit
        // reference survives the session.
        effectNativeRefs.clear();
        updateChainNative(0, 0, 0);
    }

    @Override
    public boolean equals(Object obj) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[770] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(obj, this, 50965);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Two chains are equal when they are the same class and their lists match element by
        // element in order. For example, [a, b] does not equal [b, a].
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SSEffectChain that = (SSEffectChain) obj;
        return effectList.equals(that.effectList);
    }

    @Override
    public int hashCode() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[770] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50968);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Matches equals by hashing the same list, so order affects the hash.
        return effectList.hashCode();
    }

    /**
     * When the unit is new, index must be between 0 and the current size, or ArrayList throws
     * IndexOutOfBoundsException. For example, [a, b] with insert(1, c) gives [a, c, b]. A
     * duplicate returns false before the index is used at all.
     */
    public boolean insert(int index, @NonNull SSEffectUnit unit) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[768] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{index, unit}, this, 50945);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        ensureReleased();
        synchronized (effectList) {
            if (!effectList.contains(unit)) {
                effectList.add(index, unit);
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[769] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50953);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        synchronized (effectList) {
            return effectList.isEmpty();
        }
    }

    @NonNull
    @Override
    public Iterator<SSEffectUnit> iterator() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[769] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50957);
            if (proxyResult.isSupported) {
                return (Iterator<SSEffectUnit>) proxyResult.result;
            }
        }
        // Wraps an iterator over the live list, not a copy. Use dissemble when a snapshot is
        // needed.
        Iterator<SSEffectUnit> delegate;
        synchronized (effectList) {
            delegate = effectList.iterator();
        }
        return new Iterator<SSEffectUnit>() {
            @Override
            public boolean hasNext() {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[765] >> 5 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50926);
                    if (proxyResult.isSupported) {
                        return (boolean) proxyResult.result;
                    }
                }
                return delegate.hasNext();
            }

            @Override
            public SSEffectUnit next() {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[765] >> 6 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50927);
                    if (proxyResult.isSupported) {
                        return (SSEffectUnit) proxyResult.result;
                    }
                }
                return delegate.next();
            }

            @Override
            public void remove() {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[765] >> 4 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50925);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                // Removal through the iterator obeys the same released-chain rule as the other
                // mutators.
                SSEffectChain.this.ensureReleased();
                synchronized (effectList) {
                    delegate.remove();
                }
            }

            @Override
            public void forEachRemaining(Consumer<? super SSEffectUnit> consumer) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[765] >> 7 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(consumer, this, 50928);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    delegate.forEachRemaining(consumer);
                }
            }
        };
    }

    /**
     * Removes the first equal unit and reports whether one was found.
     */
    public boolean remove(@NonNull SSEffectUnit unit) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[766] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(unit, this, 50931);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        ensureReleased();
        synchronized (effectList) {
            return effectList.remove(unit);
        }
    }

    /**
     * Removes every occurrence of each unit in the collection. ArrayList rejects a null collection
     * with NullPointerException.
     */
    public void removeAll(Collection<SSEffectUnit> units) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[768] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(units, this, 50950);
            if (proxyResult.isSupported) {
                return;
            }
        }
        ensureReleased();
        synchronized (effectList) {
            effectList.removeAll(units);
        }
    }

    /**
     * Clear and addAll run under one lock, so contains, isEmpty and dissemble never see the empty
     * middle state. Duplicates in the argument are kept, unlike with add.
     */
    public void replace(@NonNull List<SSEffectUnit> list) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[766] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(list, this, 50930);
            if (proxyResult.isSupported) {
                return;
            }
        }
        ensureReleased();
        synchronized (effectList) {
            effectList.clear();
            effectList.addAll(list);
        }
    }

    /**
     * Must run on the session thread. Each child is applied in list order, and the results are
     * combined: first is true if any child's first is true, and second is true only if every
     * child's second is true. For example, children returning (true, false) and (false, true) give
     * (true, false), and an empty chain gives (false, true). An exception from one child stops the
     * loop, so later children are not applied.
     */
    @Override
    public Pair<Boolean, Boolean> setParamDenorm(@NonNull SSContext context) throws EffectParamNotFoundException, FailedToCreateNativeRefException, NativeRetErrorException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[769] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(context, this, 50959);
            if (proxyResult.isSupported) {
                return (Pair<Boolean, Boolean>) proxyResult.result;
            }
        }
        ensureThread();
        boolean temp = false, temp2 = true;
        synchronized (effectList) {
            for (SSEffect effect : effectList) {
                Pair<Boolean, Boolean> pair = effect.setParamDenorm(context);
                if (pair.first) temp = true;
                if (!pair.second) temp2 = false;
            }
        }
        return new Pair<>(temp, temp2);
    }

    @NonNull
    @Override
    public String toString() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[770] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50962);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "SSEffectChain{" +
                "effectList=" + effectList +
                ", nativeEffectListRef=" + nativeEffectListRef +
                '}';
    }

    /**
     * Swaps the first unit equal to original for dest and returns its index, or -1 when absent.
     * For example, [a, b, c] with replace(b, d) gives [a, d, c] and returns 1. No duplicate check
     * is made on dest.
     */
    public int replace(@NonNull SSEffectUnit original, @NonNull SSEffectUnit dest) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[766] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{original, dest}, this, 50932);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        ensureReleased();
        synchronized (effectList) {
            int index = effectList.indexOf(original);
            if (index >= 0) {
                effectList.set(index, dest);
                return index;
            }
        }
        return -1;
    }

    @Override
    public SSEffectType getType() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[769] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50958);
            if (proxyResult.isSupported) {
                return (SSEffectType) proxyResult.result;
            }
        }
        return null;
    }
}
