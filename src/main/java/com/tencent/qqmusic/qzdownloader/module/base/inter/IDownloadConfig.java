package com.tencent.qqmusic.qzdownloader.module.base.inter;

import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 * Settings the host app gives the downloader (see Config, which falls back to its own defaults
 * while no config is set).
 */
public interface IDownloadConfig {

    /** Id of the signed-in user, 0 when none. */
    long getUserId();

    int getAppId();

    /** User-Agent header sent with every download. */
    String getUserAgentHeader();

    /** Cookie sent with downloads, null for none. */
    @Nullable
    String getCookie();

    /** Executor the download callbacks run on; null = the downloader's own thread. */
    @Nullable
    Executor getExecutor();

    String getPlatformName();

    /** App version reported with downloads; empty when the host does not give one. */
    default String getAppVersion() {
        return "";
    }

    /** How many times a failed download is retried; 0 = no retry. */
    default int getRetryCount() {
        return 0;
    }

    /** Timeout of a download in ms; 0 = the downloader's default. */
    default long getTimeout() {
        return 0;
    }
}
