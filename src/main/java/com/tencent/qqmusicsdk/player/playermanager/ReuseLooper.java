/*
 * Starts one HandlerThread when the class loads and keeps its Looper in a static field shared by
 * all instances.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.os.HandlerThread;
import android.os.Looper;

public class ReuseLooper implements OnlinePlayerLooper{

    private static HandlerThread looperThread = new HandlerThread("ReuseLooper");
    private static Looper looper;

    static {
        looperThread.start();
        looper = looperThread.getLooper();

    }

}
