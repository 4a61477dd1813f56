package com.tencent.qqmusiccar.v2.utils;

/**
 * Callbacks of an animation run by {@link AnimHelper}: it started, ran to its end, or was
 * cancelled.
 */
public interface AnimStateListener {

    void onAnimStart();

    void onAnimEnd();

    void onAnimCancel();
}
