/*
 * Fans out status and cycle change events to each entry of listeners, in list order. Because the
 * context is itself a NetworkStatusListener, it can be handed to NetworkCycle and NetworkStatus as
 * their single event sink. A listener that throws stops delivery to the listeners after it.
 */
package com.tencent.qqmusic.module.common.network.status;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkStatusContext implements NetworkStatusListener {

    private final List<NetworkStatusListener> listeners;

    public NetworkStatusContext() {
        // CopyOnWriteArrayList iterates over a snapshot, so the list can change during dispatch
        // without a ConcurrentModificationException.
        listeners = new CopyOnWriteArrayList<>();
    }

    @Override
    public void onStatusChanged(
            @Nullable NetworkStatus oldStatus,
            @NonNull NetworkStatus newStatus) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1047] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{oldStatus, newStatus}, this, 75583).isSupported) {
            return;
        }
        // Both arguments are forwarded unchanged, so a null oldStatus from a cycle's first status
        // reaches every listener as null.
        for (NetworkStatusListener listener : listeners) {
            listener.onStatusChanged(oldStatus, newStatus);
        }
    }

    @Override
    public void onCycleChanged(
            @Nullable NetworkCycle oldCycle,
            @NonNull NetworkCycle newCycle) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1047] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{oldCycle, newCycle}, this, 75582).isSupported) {
            return;
        }
        // Cycle events are forwarded the same way, with oldCycle passed through as given.
        for (NetworkStatusListener listener : listeners) {
            listener.onCycleChanged(oldCycle, newCycle);
        }
    }
}
