package com.tencent.qqmusic.qzdownloader.module.base.inter;

import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;

/**
 * Business hooks of the host around downloads: whether downloading is allowed, progress and
 * result callbacks, and url / path rewriting. Hooks a host does not implement keep the neutral
 * behaviour given here (allowed, nothing rewritten, nothing done).
 */
public interface IDownloadBizPresenter {

    void onProgress(boolean done, long current, long total);

    void onDownloadFailed(String url, DownloadResult result);

    void onDownloadSucceed(String url, DownloadResult result);

    /**
     * The presenter's own hooks are switched on for the host; whether downloading may run is
     * isDownloadEnabled.
     */
    default boolean isEnabled() {
        return true;
    }

    /** Downloading is switched on for this network / user. */
    default boolean isDownloadEnabled() {
        return true;
    }

    /** Downloads are blocked by the host (e.g. a policy). */
    default boolean isBlocked() {
        return false;
    }

    /** Downloads go ahead even where they would otherwise be held back (e.g. traffic limits). */
    default boolean isForced() {
        return false;
    }

    /** The network in use limits traffic, so large downloads should wait. */
    default boolean isTrafficLimited() {
        return false;
    }

    /** The host sees a usable network. */
    default boolean isNetworkAvailable() {
        return true;
    }

    /** A download must not start: downloading is off or blocked. */
    default boolean isDownloadForbidden() {
        return !isDownloadEnabled() || isBlocked();
    }

    default void onDownloadStart(String url) {
    }

    /** A message of the downloader for the host (e.g. to show or log). */
    default void onMessage(String message) {
    }

    /** The url actually requested for [url]. */
    default String rewriteUrl(String url) {
        return url;
    }

    /** The file path actually written for [path]. */
    default String rewritePath(String path) {
        return path;
    }
}
