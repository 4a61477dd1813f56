/*
 * Creates an AudioFocusRequest.Builder for the given focus gain value.
 */
package com.tencent.qqmusiccar.v2.utils.block;

import android.media.AudioFocusRequest;

public final class AudioFocusRequests {

    public static AudioFocusRequest.Builder createBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}
