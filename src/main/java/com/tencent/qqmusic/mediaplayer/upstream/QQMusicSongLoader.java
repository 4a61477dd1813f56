/*
 * Wraps the loader that downloads an online song and creates it lazily, on the first prepare or
 * startLoading, from the factory and the song's streaming request observable. That observable is
 * wrapped so that each streaming request it emits has its URI passed to onUriChanged. Until the
 * delegate exists, isLoading is false, the sizes are -1, and cancel, reset and shutdown do
 * nothing, so those calls never create it. A limit given before creation is kept and passed on
 * when the delegate is made.
 */
package com.tencent.qqmusic.mediaplayer.upstream;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs;
import com.tencent.qqmusicsdk.player.playermanager.streaming.StreamingRequest;

import java.io.IOException;

import rx.Observable;

/**
 * Loader of an online song: the song's streaming request (its url) is resolved by
 * [requestObservable] when loading starts, and the actual download is done by the loader
 * [factory] makes for that request. Each resolved url is reported to [onUriChanged].
 */
public class QQMusicSongLoader implements Loader, Limitable {

    /** Makes the loader that downloads the song from its resolved streaming request. */
    public interface Factory {
        Loader create(Loader.Listener listener, Observable<StreamingRequest> requestObservable);
    }

    /** Told each url the song is streamed from. */
    public interface OnUriChanged {
        void onUriChanged(Uri uri);
    }

    @NonNull
    private final PlayArgs playArgs;
    @NonNull
    private final Observable<StreamingRequest> requestObservable;
    @NonNull
    private final Loader.Listener listener;
    @NonNull
    private final Factory factory;
    @Nullable
    private final OnUriChanged onUriChanged;

    @Nullable
    private Loader loader;

    /**
     * -1 means no limit was set; a limit set before the delegate exists waits here until delegate
     * applies it.
     */
    private long limit = -1;

    public QQMusicSongLoader(@NonNull PlayArgs playArgs,
                             @NonNull Observable<StreamingRequest> requestObservable,
                             @NonNull Loader.Listener listener,
                             @NonNull Factory factory,
                             @Nullable OnUriChanged onUriChanged) {
        this.playArgs = playArgs;
        this.requestObservable = requestObservable;
        this.listener = listener;
        this.factory = factory;
        this.onUriChanged = onUriChanged;
    }

    /**
     * Synchronized, so concurrent first calls make exactly one delegate.
     */
    private synchronized Loader delegate() {
        if (loader == null) {
            // doOnNext runs only when the delegate subscribes, once for each emitted request; a
            // null request is skipped.
            Observable<StreamingRequest> request = requestObservable.doOnNext(streamingRequest -> {
                if (onUriChanged != null && streamingRequest != null) {
                    onUriChanged.onUriChanged(streamingRequest.getUri());
                }
            });
            loader = factory.create(listener, request);
            // Applied only when a limit was set and the made loader accepts one.
            if (limit >= 0 && loader instanceof Limitable) {
                ((Limitable) loader).setLimit(limit);
            }
        }
        return loader;
    }

    @Override
    public void prepare() throws IOException {
        delegate().prepare();
    }

    @Override
    public boolean isLoading() {
        // Reads the field instead of calling delegate, so querying the state never creates a
        // loader.
        Loader current = loader;
        return current != null && current.isLoading();
    }

    @Override
    public void startLoading(@NonNull Chunk chunk) {
        delegate().startLoading(chunk);
    }

    @Override
    public void cancelLoading() {
        Loader current = loader;
        if (current != null) {
            current.cancelLoading();
        }
    }

    @Override
    public void resetLoading() {
        Loader current = loader;
        if (current != null) {
            current.resetLoading();
        }
    }

    @Override
    public void shutdown() throws InterruptedException {
        Loader current = loader;
        if (current != null) {
            current.shutdown();
        }
    }

    @Override
    public long getTotalSize() {
        // Overrides the interface's default chain so that the answer is -1 before a delegate
        // exists.
        Loader current = loader;
        return current != null ? current.getTotalSize() : -1L;
    }

    @Override
    public long getContentLength() {
        Loader current = loader;
        return current != null ? current.getContentLength() : -1L;
    }

    @Override
    public long getUpstreamSize() {
        Loader current = loader;
        return current != null ? current.getUpstreamSize() : -1L;
    }

    /** Passed on to the download loader when it is a {@link Limitable}. */
    @Override
    public synchronized void setLimit(long offset) {
        // Synchronized with delegate, so a limit set while the delegate is being made is either
        // stored in time or passed on directly.
        limit = offset;
        if (loader instanceof Limitable) {
            ((Limitable) loader).setLimit(offset);
        }
    }

    @Override
    public String toString() {
        return "QQMusicSongLoader(" + playArgs.songInfo + ")";
    }
}
