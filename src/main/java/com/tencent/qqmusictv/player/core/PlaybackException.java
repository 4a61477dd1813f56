/*
 * A checked playback error carrying a message, an optional cause and three public integer codes
 * (sub-code, source, type) that callers set after creating it. Both factories only forward to the
 * constructor.
 */
package com.tencent.qqmusictv.player.core;

import androidx.annotation.Nullable;

public class PlaybackException extends Exception {
    public int errorSubCode;
    public int errorSource;
    public int errorType;

    public PlaybackException(String reason, @Nullable Throwable cause) {
        super(reason, cause);
    }

    public static PlaybackException create(String reason) {
        return new PlaybackException(reason, null);
    }

    public static PlaybackException createWithCause(String reason, @Nullable Throwable cause) {
        return new PlaybackException(reason, cause);
    }
}
