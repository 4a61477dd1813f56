/*
 * Each instance starts its own HandlerThread and keeps its Looper; getLooper blocks until that
 * thread has prepared one.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.os.HandlerThread;
import android.os.Looper;

public class SingleUseLooper implements OnlinePlayerLooper{

    private HandlerThread handlerThread = null;
    private Looper looper = null;

    public SingleUseLooper() {
        handlerThread = new HandlerThread("SingleUseLooper");
        handlerThread.start();
        looper = handlerThread.getLooper();
    }

}
