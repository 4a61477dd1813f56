package com.tencent.qqmusic.mediaplayer.upstream;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Loads a stream from upstream (download service, P2P proxy, decrypter) in {@link Chunk}s and
 * reports progress to a {@link Listener}.
 */
public interface Loader {

    /** Gets ready for loading; loaders with nothing to set up keep this as is. */
    default void prepare() throws IOException {
    }

    boolean isLoading();

    void startLoading(@NonNull Chunk chunk);

    void cancelLoading();

    /** Marks the loader as not loading without cancelling its upstream task. */
    default void resetLoading() {
    }

    void shutdown() throws InterruptedException;

    /** Total size of the stream in bytes, or -1 while unknown. */
    default long getTotalSize() {
        return getContentLength();
    }

    /** Content length the upstream announced, in bytes, or -1 while unknown. */
    default long getContentLength() {
        return getUpstreamSize();
    }

    /** Size of the upstream data in bytes, or -1 while unknown. */
    default long getUpstreamSize() {
        return -1L;
    }

    /** Creates the loader of a data source, reporting to the source's listener. */
    interface Factory {
        Loader create(Listener listener);
    }

    interface Listener {

        void onLoadStarted(@Nullable Bundle bundle);

        void onLoadProgress(long bytesLoaded, long bytesTotal);

        /** Bytes from start to end (inclusive) are now in the sink. */
        default void onRangeLoaded(long start, long end) {
        }

        void onLoadCompleted();

        void onLoadCancelled(boolean terminated);

        void onLoadError(IOException e);

        /** Extra information of the load task, e.g. the P2P play id and local proxy url. */
        default void onLoadInfo(@Nullable Bundle info) {
        }
    }
}
