package com.tencent.qqmusic.mediaplayer.upstream;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

/** Resolves the streaming URI of a song in the background. */
public interface UriLoader {

    interface Callback {
        void onSucceed(@NonNull StreamingRequest request);

        void onCancelled();

        void onFailed(Throwable throwable);
    }

    /** Starts resolving; the callback gets exactly one of its calls. */
    void startLoading(int timeout, TimeUnit unit, @NonNull Callback callback);

    boolean isLoading();

    void cancelLoading();
}
