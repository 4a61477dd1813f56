/*
 * Holds process-wide monitoring state as a lazily created singleton. It hands out one shared
 * AVMethodHook, one AVStackContect and one single-thread executor, and keeps static flags, a scene
 * name, a lock object and the integer codes for play-duration buckets, page-open kinds, animation
 * kinds and scroll states. A listener registered through setmPlayCallBackInterface is stored in a
 * static field, and callbackEvent forwards a count to it, or only logs when none is set.
 */
package com.tencent.monitorsdk.audio;

import android.annotation.TargetApi;
import android.util.Log;

import com.tencent.monitorsdk.tools.ILogUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@TargetApi(16)
public class AVMonitor {
    private static final String TAG = ILogUtil.getTAG(AVMonitor.class);

    private String processName = "";

    private AVMethodHook mAVMethodHook;
    private AVStackContect mAVStackContect;

    private ExecutorService mSingleThreadExecutor;

    public static boolean sMonitoring = false;
    public static List<Object> animationList;
    public static String mCurrentScene = "";
    public static Object lock = new Object();
    /**
     * The six PLAY_RANGE codes are consecutive indices 0 to 5, and RANGE_COUNT equals their
     * number, so an array of RANGE_COUNT slots can hold one entry per bucket.
     */
    public static final int PLAY_RANGE_0_30 = 0;
    public static final int PLAY_RANGE_30_60 = 1;
    public static final int PLAY_RANGE_60_200 = 2;
    public static final int PLAY_RANGE_200_500 = 3;
    public static final int PLAY_RANGE_500_1000 = 4;
    public static final int PLAY_RANGE_BIGGER = 5;
    public static final int RANGE_COUNT = 6;

    /**
     * OPEN_TYPE codes (0-2), ANIM_TYPE codes (3-7) and SCROLL_TYPE codes (8-9) do not overlap, so
     * a single int such as currentState can hold any one of them without ambiguity.
     */
    public static final int OPEN_TYPE_NONE = 0;
    public static final int OPEN_TYPE_ACTIVITY = 1;
    public static final int OPEN_TYPE_FRAGMENT = 2;

    public static final int ANIM_TYPE_NONE = 3;
    public static final int ANIM_TYPE_ANIMATION = 4;
    public static final int ANIM_TYPE_ANIMATOR = 5;
    public static final int ANIM_TYPE_FRAME = 6;
    public static final int ANIM_TYPE_QQCUSTOM = 7;

    public static final int SCROLL_TYPE_IDLE = 8;
    public static final int SCROLL_TYPE_TOUCHMOVE = 9;

    private static volatile AVMonitor instance;
    public int dropTotalCount = 0;

    public static int currentState = 0;

    /**
     * Static even though it is set through an instance method, so one listener serves the whole
     * process and each call to the setter replaces the previous one.
     */
    private static playCallBackInterface mPlayCallBackInterface;

    public interface playCallBackInterface {
        public void playstuck(int count);
    }

    public AVMonitor() {
    }

    /**
     * The null check sits outside the lock and is repeated inside it, so two threads passing
     * the first check together still construct only one instance.
     */
    public static AVMonitor getInstance() {
        if (instance == null) {
            synchronized (AVMonitor.class) {
                if (instance == null) {
                    instance = new AVMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Delivers the count synchronously on the caller's thread; with no listener registered the
     * count is dropped after a log line.
     */
    public void callbackEvent(int count) {
        if (getmPlayCallBackInterface() != null) {
            getmPlayCallBackInterface().playstuck(count);
        } else {
            Log.i(AVUtil.TAG, "mPlayCallBackInterface is null read:");
        }
    }

    public playCallBackInterface getmPlayCallBackInterface() {
        return mPlayCallBackInterface;
    }

    public void setmPlayCallBackInterface(playCallBackInterface mPlayCallBackInterface) {
        AVMonitor.mPlayCallBackInterface = mPlayCallBackInterface;
    }

    /**
     * Created on the first call and the same object returned afterwards.
     */
    public AVMethodHook getAVMethodHook() {
        if (mAVMethodHook == null) {
            mAVMethodHook = new AVMethodHook();
        }
        return mAVMethodHook;
    }

    public AVStackContect getAVStackContect() {
        if (mAVStackContect == null) {
            mAVStackContect = new AVStackContect();
        }
        return mAVStackContect;
    }

    /**
     * Synchronized so that callers racing on the first call share a single executor; tasks
     * submitted to it run one at a time in submission order.
     */
    public synchronized ExecutorService getExecutorService() {
        if (mSingleThreadExecutor == null) {
            mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        return mSingleThreadExecutor;
    }

}
