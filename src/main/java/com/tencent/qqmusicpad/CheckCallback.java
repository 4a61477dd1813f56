package com.tencent.qqmusicpad;

/**
 * Answer of a network check prompt (for example the mobile-data warning): the user went on
 * (onContinue, which by default runs onConfirm) or cancelled.
 */
public interface CheckCallback {
    void onCancel();

    default void onContinue() {
        onConfirm();
    }

    default void onConfirm() {
    }
}
