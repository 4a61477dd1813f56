/*
 * Keeps a set of listeners and calls a given action on each of them. The set is copy-on-write, so
 * dispatch may run while other threads add listeners.
 */
package com.tencent.qqmusic.module.common.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.module.common.event.base.ICallbackProxy;
import com.tencent.qqmusic.module.common.functions.Action1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.CopyOnWriteArraySet;

public class CallbackProxy<T> implements ICallbackProxy<T> {

    /**
     * Set semantics drop a callback already present by equals, so each distinct callback is called
     * once per dispatch.
     */
    private final CopyOnWriteArraySet<T> callbacks = new CopyOnWriteArraySet<>();

    public void add(@Nullable T callback) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1005] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(callback, this, 75242).isSupported) {
            return;
        }
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void dispatch(@NonNull Action1<T> handle) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1005] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(handle, this, 75245).isSupported) {
            return;
        }
        // Iterates a snapshot taken when the loop starts, so callbacks added during dispatch are
        // not called in this pass.
        for (T callback : callbacks) {
            handle.call(callback);
        }
    }
}
