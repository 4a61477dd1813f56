/*
 * Detects whether a Handler's thread is blocked. scheduleCheckBlock marks the checker incomplete,
 * records the uptime and posts itself, and run clears that mark once the looper reaches it.
 * Meanwhile a caller polls getHandlerCheckerState or isOverdue, which compare the elapsed uptime
 * with mWaitTime. Each public method first tests a bit of SwordSwitches.switches7; if the bit is
 * set and the proxy reports support, the proxy's result replaces the method's own body.
 */
package com.lordaren.fireeye.crash.crashmodule.threadmonitor;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HandlerChecker implements Runnable
{

    private final Handler mHandler;
    private final String mName;
    /**
     * Uptime at the last post, read only while mCompleted is false.
     */
    private long mStartTime;
    /**
     * Current allowed delay; setmWaitTime may change it, and each completed check resets it to
     * mWaitTimeInitial.
     */
    private long mWaitTime;
    private final long mWaitTimeInitial;
    /**
     * Starts true so the first scheduleCheckBlock posts; stays false from the post until run
     * executes on the looper.
     */
    private boolean mCompleted;
    public static final int COMPLETED = 0;
    public static final int WAITING = 1;
    public static final int OVERDUE = 3;

    HandlerChecker(Handler mHandler, String mName, long mWaitTime)
    {
        this.mHandler = mHandler;
        this.mName = mName;
        this.mWaitTime = mWaitTime;
        this.mWaitTimeInitial = mWaitTime;
        this.mCompleted = true;
    }

    /**
     * 获取handler当前状态
     *
     * @return 0：已完成；1：等待中；3：超过期望的完成执行时间。
     */
    public int getHandlerCheckerState()
    {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[727] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73019);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Example: posted at uptime 1000 with wait 5000. At 4000 the elapsed time is 3000, below
        // 5000, so WAITING (COMPLETED + WAITING is 1). At 7000 the result is OVERDUE (3).
        if (this.mCompleted) {
            return COMPLETED;
        } else if ((SystemClock.uptimeMillis() - this.mStartTime) < this.mWaitTime) {
            return COMPLETED + WAITING;
        }
        return OVERDUE;
    }

    public Looper getLooper()
    {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[727] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73022);
            if (proxyResult.isSupported) {
                return (Looper) proxyResult.result;
            }
        }
        return this.mHandler.getLooper();
    }

    public String getName()
    {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[727] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73021);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mName;
    }

    public Thread getThread()
    {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[727] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73020);
            if (proxyResult.isSupported) {
                return (Thread) proxyResult.result;
            }
        }
        return this.mHandler.getLooper().getThread();
    }

    public Handler getmHandler()
    {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[728] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73025);
            if (proxyResult.isSupported) {
                return (Handler) proxyResult.result;
            }
        }
        return mHandler;
    }

    public boolean isOverdue()
    {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[727] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73018);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Uses a strict comparison, so at exactly mStartTime + mWaitTime this returns false while
        // getHandlerCheckerState already reports OVERDUE.
        return !this.mCompleted && SystemClock.uptimeMillis() > this.mStartTime + mWaitTime;
    }

    public void restoreHandlerState()
    {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[728] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73026);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Drops any wait set through setmWaitTime, so the next check uses the constructor value
        // again.
        mWaitTime = this.mWaitTimeInitial;
    }

    @Override
    public void run()
    {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[727] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73023);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Runs on the handler's looper thread, so reaching here means the queue processed
        // everything posted before this runnable.
        this.mCompleted = true;
        restoreHandlerState();
    }

    public void scheduleCheckBlock()
    {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[726] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73016);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A check still in flight is not posted again, so mStartTime keeps the time of the first
        // unfinished post and the measured delay keeps growing.
        if (!this.mCompleted) {
            return;
        }
        this.mCompleted = false;
        this.mStartTime = SystemClock.uptimeMillis();
        // If post fails because the looper is quitting, run never executes, so the checker stays
        // incomplete and later reads as OVERDUE.
        this.mHandler.post(this);
    }

    public void setmWaitTime(long mWaitTime)
    {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[727] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(mWaitTime, this, 73024);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Applies to the pending check and later ones until run resets it. Raising it mid-check
        // moves the overdue deadline for that check.
        this.mWaitTime = mWaitTime;
    }
}
