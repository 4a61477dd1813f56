package com.tencent.qqmusic.mediaplayer;

/**
 * Runs a player task (decode loop, prepare) on a thread of the caller's choosing, with the given
 * handler for uncaught exceptions.
 */
public interface QMThreadExecutor {
    void execute(Runnable runnable, Thread.UncaughtExceptionHandler handler);
}
