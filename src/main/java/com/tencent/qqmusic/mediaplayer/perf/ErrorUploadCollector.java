package com.tencent.qqmusic.mediaplayer.perf;

/** Marks a collector of play errors for the error upload. */
public interface ErrorUploadCollector {
}
