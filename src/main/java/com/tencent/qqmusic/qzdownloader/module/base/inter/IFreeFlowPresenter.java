package com.tencent.qqmusic.qzdownloader.module.base.inter;

import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder;

/**
 * The carrier free-traffic plan of the host: whether it is supported and active, and how a
 * request is routed through it.
 */
public interface IFreeFlowPresenter {

    boolean isFreeFlowSupported();

    boolean isFreeFlowActive();

    /** Routes the request built by [builder] through the free-traffic plan. */
    void applyFreeFlow(HttpConnectionBuilder builder);

    /** Downloads are allowed on Wi-Fi only. */
    default boolean isWifiOnly() {
        return false;
    }
}
