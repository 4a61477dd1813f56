package com.tencent.qqmusic.supersound.exception;

/**
 * The sound engine could not create the native object (effect list, effect or context) asked for.
 */
public class FailedToCreateNativeRefException extends Exception {

    public FailedToCreateNativeRefException(String message) {
        super(message);
    }
}
