/*
 * Contract for a pluggable audio-effect factory: it is initialized with a Context, reports whether
 * it is enabled, builds a listener from a song-info Bundle, and takes integer-keyed events and
 * state queries.
 */
package com.tencent.qqmusic.mediaplayer.audiofx;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IAudioListenerBuilder {
    void addStateListener(OnBuilderStateChangedListener stateChangeListener);

    @Nullable
    IAudioListener createAudioListener(@NonNull Bundle songInfo);

    void handleEvent(int ec, @NonNull Bundle bundle);

    @NonNull
    String getId();

    void init(Context context);

    boolean isEnabled();

    @Nullable
    Bundle queryState(int key, @Nullable Bundle bundle);
}
