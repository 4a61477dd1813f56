package com.tencent.qqmusic.report;

/**
 * Told how a video preload through the proxy went.
 */
public interface IPreloadCallback {
}
