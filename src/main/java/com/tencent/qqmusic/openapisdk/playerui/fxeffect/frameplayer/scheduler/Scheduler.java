/*
 * Drives a looping frame clock on a dedicated HandlerThread. start() creates the thread and posts
 * message 0; each 0 message passes frameIndex to the update listener, advances it, wraps it to 0
 * once it reaches frameCount and re-posts itself after frameDelay ms. stop() marks the scheduler
 * stopped, drops pending ticks and posts message -1, whose handling calls onCancel, tears the
 * thread down and then calls onStop. The flags are volatile because the public methods write them
 * on the caller's thread while the handler reads them on the scheduler thread, and a scheduler can
 * be started only once.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.frameplayer.scheduler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Description 帧调度器
 */

public final class Scheduler {
    /**
     * Created in start() on the new thread's looper; every tick and the quit message run through
     * it.
     */
    private FrameHandler handler;
    private HandlerThread thread;
    private double frameDelay;
    private long frameCount;
    private OnFrameUpdateListener updateListener;
    private OnFrameListener listener;
    /**
     * Index of the next frame to report; read and advanced only inside handleMessage, so it lies
     * in 0..frameCount-1 between ticks.
     */
    private volatile long frameIndex;
    private volatile boolean ready;
    /**
     * True from start() until quitThread() has torn the thread down; stop() returns early once it
     * is false.
     */
    private volatile boolean running;
    private volatile boolean paused;
    /**
     * Set only by stop() and never cleared; a second stop() returns early on it.
     */
    private volatile boolean stopped;
    private volatile boolean started;

    /**
     * A scheduler ticking every [frameIntervalMs] over [frameCount] frames (then from frame 0
     * again); it is ready to start once it has at least one frame.
     */
    public Scheduler(long frameIntervalMs, int frameCount, OnFrameUpdateListener updateListener,
                     OnFrameListener listener) {
        this.frameDelay = frameIntervalMs;
        this.frameCount = frameCount;
        this.updateListener = updateListener;
        this.listener = listener;
        // Without a positive frame count or an update listener, start() only logs and returns,
        // since every tick calls the update listener.
        this.ready = frameCount > 0 && updateListener != null;
    }

    /**
     * stop() was called but the scheduler thread has not quit yet.
     */
    public boolean isStopping() {
        return stopped && running;
    }

    /**
     * Ready and not started before (a scheduler runs once).
     */
    public boolean canStart() {
        return ready && !started;
    }

    /**
     * Runs on the scheduler thread and handles two message codes: 0 is a frame tick, -1 is the
     * quit request posted by stop().
     */
    @SuppressLint("HandlerLeak")
    private final class FrameHandler extends Handler {
        public FrameHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // When this switch bit is set and SwordProxy reports the call as supported, the method
            // returns without running its body; the same guard opens every method below, and the
            // getters then return the proxy's result.
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[505] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(msg, this, 60042).isSupported) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // A tick that still runs after stop() is delivered, but the check below keeps
                    // it from posting another.
                    if (stopped || !paused) {
                        updateListener.onFrameUpdate(frameIndex);
                        frameIndex++;
                    } else {
                        return;
                    }
                    // Once stopped, no further tick is scheduled, leaving the queued -1 message to
                    // end the loop.
                    if (stopped) {
                        return;
                    }
                    // With frameCount 3 the listener sees 0, 1, 2; frameIndex then reaches 3, is
                    // reset to 0 and the next tick is posted, giving 0, 1, 2, 0, and so on.
                    if (frameIndex >= frameCount) {
                        frameIndex = 0;
                        sendEmptyMessageDelayed(0, (long) frameDelay);
                    } else if (!paused) {
                        sendEmptyMessageDelayed(0, (long) frameDelay);
                    }
                    break;
                case -1:
                    MLog.i("LightEffect.Scheduler", "MSG_QUIT");
                    // onCancel comes before quitThread, so the listener always gets it ahead of
                    // onStop.
                    notifyCancel();
                    quitThread();
                    break;
            }
        }
    }

    private void notifyCancel() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[560] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 60485).isSupported) {
            return;
        }
        // The quit message is posted only from stop(), after stopped is set, so in that flow this
        // check passes.
        if (stopped) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    private void postQuit() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[560] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 60481).isSupported) {
            return;
        }
        // Queued behind any tick being handled, so teardown happens on the scheduler thread, not
        // the caller's.
        handler.sendMessage(handler.obtainMessage(-1));
    }

    private void quitThread() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[560] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 60486).isSupported) {
            return;
        }
        // Runs on the scheduler thread; clears anything still queued so no tick follows the quit.
        handler.removeCallbacksAndMessages(null);
        // quit() ends the looper once this message returns; the thread reference is dropped
        // afterwards.
        thread.quit();
        thread.interrupt();
        thread = null;
        MLog.i("LightEffect.Scheduler", "quit " + hashCode());
        // running is cleared before onStop, so inside onStop isRunning() and isStopping() both
        // report false.
        running = false;
        if (listener != null) {
            listener.onStop();
        }
    }

    public boolean isStopped() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[559] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 60479);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return stopped;
    }

    public boolean isReady() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[559] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 60476);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ready;
    }

    public boolean isRunning() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[559] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 60477);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return running;
    }

    public boolean isStarted() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[559] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 60475);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return started;
    }

    public void start() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[516] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 60132).isSupported) {
            return;
        }
        if (!ready) {
            MLog.i("LightEffect.Scheduler", "[start] scheduler not ready " + hashCode());
            return;
        }
        // started is set before the thread exists and never cleared, so a second start(), even
        // after stop(), only logs.
        if (isStarted()) {
            MLog.i("LightEffect.Scheduler", "[start] scheduler can only run once " + hashCode());
            return;
        }
        started = true;
        MLog.i("LightEffect.Scheduler", "start " + hashCode());
        // thread.start() must come before getLooper(), which waits for the new thread's looper;
        // running is set before the first tick is posted with no delay.
        thread = new HandlerThread("scheduler");
        thread.start();
        handler = new FrameHandler(thread.getLooper());
        running = true;
        handler.sendEmptyMessage(0);
    }

    public void stop() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[544] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 60356).isSupported) {
            return;
        }
        // stop() acts only between start() and the thread quitting, and only once.
        if (!isStarted()) {
            MLog.i("LightEffect.Scheduler", "[stop] scheduler not yet running " + hashCode());
            return;
        }
        if (stopped) {// already stopping
            MLog.i("LightEffect.Scheduler", "[stop] scheduler has stopped " + hashCode());
            return;
        }
        if (!isRunning()) {// not  running
            MLog.i("LightEffect.Scheduler", "[stop] scheduler not running " + hashCode());
            return;
        }
        MLog.i("LightEffect.Scheduler", "do stop " + hashCode());
        stopped = true;
        // Dropping pending ticks first makes the quit message the next one the thread processes
        // after any tick already in progress.
        handler.removeCallbacksAndMessages(null);
        postQuit();
    }
}
