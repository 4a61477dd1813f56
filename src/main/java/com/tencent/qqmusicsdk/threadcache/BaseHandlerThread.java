/*
 * A HandlerThread subclass that only passes its name and priority to the platform constructor.
 */
package com.tencent.qqmusicsdk.threadcache;

import android.os.HandlerThread;

public class BaseHandlerThread extends HandlerThread {
    public BaseHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
