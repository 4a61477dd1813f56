package com.tencent.qqmusic.clean;

import usecase.UseCaseCallback;
import usecase.UseCaseParam;

/**
 * Holds the callback of a use case. The accessors are plain getter/setter methods, so a subclass
 * may override them, and Kotlin callers may use them as the property callback (or listener).
 * The listener accessors are another name for the same callback.
 */
public abstract class UseCase<P extends UseCaseParam, C extends UseCaseCallback> {

    private C callback;

    public C getCallback() {
        return callback;
    }

    public void setCallback(C callback) {
        this.callback = callback;
    }

    public C getListener() {
        return getCallback();
    }

    public void setListener(C listener) {
        setCallback(listener);
    }
}
