package com.tencent.qqmusic.supersound.exception;

/**
 * An effect has no parameter of the given name.
 */
public class EffectParamNotFoundException extends Exception {

    public EffectParamNotFoundException(String message) {
        super(message);
    }
}
