package com.tencent.qqmusic.module.common.network.status;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Callbacks run on whatever thread triggers the change, such as a network callback or a getStatus
 * call.
 */
public interface NetworkStatusListener {
    /**
     * @param oldStatus 老数据
     * @param newStatus 新数据
     */
    void onStatusChanged(@Nullable NetworkStatus oldStatus, @NonNull NetworkStatus newStatus);

    /**
     * @param oldCycle 老数据
     * @param newCycle 新数据
     */
    void onCycleChanged(@Nullable NetworkCycle oldCycle, @NonNull NetworkCycle newCycle);
}
