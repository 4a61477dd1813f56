/*
 * Callback pair for a Future: one on completion, one on cancellation.
 */
package com.tencent.qqmusic.module.common.thread;

public interface FutureListener<T> {

    void onFutureDone(Future<T> future);

    void onFutureCancelled(Future<T> future);
}
