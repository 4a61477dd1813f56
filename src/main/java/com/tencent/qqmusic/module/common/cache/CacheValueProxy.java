/*
 * Lazily produces one value of type T. The first getOrLoad reads the cached value and keeps it if
 * the subclass's isValid accepts it, otherwise it calls generate. update keeps a valid value in
 * memory and writes it through writeCache, and it ignores invalid values. Subclasses supply the
 * four abstract hooks. Each public method first checks a SwordSwitches bit, and when SwordProxy
 * reports support it returns the proxy's result instead.
 */
package com.tencent.qqmusic.module.common.cache;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.Nullable;

public abstract class CacheValueProxy<T> implements ValueProxy<T> {
    @Nullable
    private T value;
    /**
     * Starts true and turns false once, at the first load, so the cache is read at most once per
     * instance.
     */
    private final AtomicBoolean needsLoad = new AtomicBoolean(true);

    public CacheValueProxy(@Nullable T defaultValue) {
        this.value = defaultValue;
    }

    @Nullable
    public T getOrLoad() {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[958] >> 0) & 1) > 0) {
            SwordProxyResult proxyFixedInvoke = SwordProxy.proxyOneArg(null, this, 74865);
            if (proxyFixedInvoke.isSupported) {
                T result = (T) proxyFixedInvoke.result;
                return result;
            }
        }
        T generate;
        // Loads only once: a valid cached value wins, otherwise a new one is generated
        if (this.needsLoad.get()) {
            // The second check with getAndSet lets only one thread run the load; threads that were
            // waiting on the lock find false and skip it.
            synchronized (this.needsLoad) {
                if (this.needsLoad.getAndSet(false)) {
                    generate = readCache();
                    if (isValid(generate)) {
                        CMLog.logger.log("CacheValueProxy", "by cache:" + generate);
                        setValue(generate);
                    } else {
                        // A generated value is kept only in memory; it is not passed to writeCache
                        // here.
                        generate = generate();
                        CMLog.logger.log("CacheValueProxy", "by gen:" + generate);
                        setValue(generate);
                    }
                }
            }
        }
        // Reads through getValue, so a value set by update after the load is what gets returned.
        return getValue();
    }

    @Nullable
    public T getValue() {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[961] >> 6) & 1) > 0) {
            SwordProxyResult proxyFixedInvoke = SwordProxy.proxyOneArg(null, this, 74895);
            if (proxyFixedInvoke.isSupported) {
                T result = (T) proxyFixedInvoke.result;
                return result;
            }
        }
        return this.value;
    }

    public void update(T value) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[957] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(value, this, 74864).isSupported) {
            return;
        }
        // An invalid value is dropped, leaving both the in-memory value and the cache unchanged.
        if (isValid(value)) {
            setValue(value);
            writeCache(value);
        }
    }

    public void setValue(T value) {
        if (SwordSwitches.switches7 == null || ((SwordSwitches.switches7[961] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(value, this, 74896).isSupported) {
            this.value = value;
        }
    }

    public abstract boolean isValid(T t);

    public abstract T generate();

    public abstract T readCache();

    public abstract void writeCache(T t);
}
