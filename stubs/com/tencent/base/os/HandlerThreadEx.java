package com.tencent.base.os;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Messenger;

/**
 * Stand-in for the WNS SDK's worker thread: a started HandlerThread whose Handler runs the given
 * callback; optionally a daemon thread, with an Android thread priority.
 */
public class HandlerThreadEx {

    private final HandlerThread thread;
    private final Handler handler;

    /**
     * @param name     thread name
     * @param daemon   whether the thread is a daemon thread
     * @param priority Android thread priority (android.os.Process.THREAD_PRIORITY_*)
     * @param callback handles the messages sent to {@link #getHandler()}; may be null
     */
    public HandlerThreadEx(String name, boolean daemon, int priority, Handler.Callback callback) {
        thread = new HandlerThread(name, priority);
        thread.setDaemon(daemon);
        thread.start();
        handler = new Handler(thread.getLooper(), callback);
    }

    /**
     * As the four-argument constructor, with the default thread priority.
     */
    public HandlerThreadEx(String name, boolean daemon, Handler.Callback callback) {
        this(name, daemon, android.os.Process.THREAD_PRIORITY_DEFAULT, callback);
    }

    public Thread getThread() {
        return thread;
    }

    public Handler getHandler() {
        return handler;
    }

    /** A Messenger that delivers to {@link #getHandler()}, to hand to another process. */
    public Messenger getNotifier() {
        return new Messenger(handler);
    }
}
