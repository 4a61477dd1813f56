/*
 * HandlerThread that just passes its name and priority to the superclass.
 */
package com.tencent.qqmusic.openapisdk.core.thread.handler;

import android.os.HandlerThread;

public class BaseHandlerThread extends HandlerThread {
    public BaseHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
