/*
 * Delivers values to a single handler and buffers values that arrive before the handler is
 * registered. add either forwards a value at once or stores it, and dispatch installs the handler
 * and replays what was stored. Both take the pendingValues lock, so no value slips between
 * buffering and replay.
 */
package com.tencent.qqmusic.module.common.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.module.common.event.base.ICallbackProxy;
import com.tencent.qqmusic.module.common.functions.Action1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class StickyCallbackProxy<T> implements ICallbackProxy<T> {

    private final AtomicBoolean subscribed = new AtomicBoolean(false);
    /**
     * Buffer as a HashSet: equal values collapse into one, replay order is not insertion order,
     * and the set is not cleared after replay.
     */
    private final Set<T> pendingValues = new HashSet<>();
    private Action1<T> callback;

    public void add(@Nullable T arg) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1006] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(arg, this, 75250).isSupported) {
            return;
        }
        if (arg == null) {
            return;
        }
        synchronized (pendingValues) {
            // The handler runs while the lock is held, so concurrent add and dispatch calls wait
            // for it to return.
            if (subscribed.get() && callback != null) {
                callback.call(arg);
            } else {
                pendingValues.add(arg);
            }
        }
    }

    public void dispatch(@NonNull Action1<T> handle) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1006] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(handle, this, 75252).isSupported) {
            return;
        }
        // The handler is stored before the lock, but subscribed becomes true only inside it, so
        // add sees subscribed only after every pending value has been replayed.
        this.callback = handle;
        synchronized (pendingValues) {
            subscribed.set(true);
            for (T value : pendingValues) {
                handle.call(value);
            }
        }
    }
}
