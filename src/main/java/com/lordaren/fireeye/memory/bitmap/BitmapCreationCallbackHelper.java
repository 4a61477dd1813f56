/*
 * Holds the BitmapCreationCallback that BitmapProfiler.hook wraps for native doHook and that the
 * OnBitmapCreated and OnCompleted runnables call through.
 */
package com.lordaren.fireeye.memory.bitmap;

class BitmapCreationCallbackHelper {

    private final Object lock = new Object();

    final BitmapCreationCallback callback;

    BitmapCreationCallbackHelper(BitmapCreationCallback callback) {
        this.callback = callback;
    }
}
