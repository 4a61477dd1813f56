/*
 * Measures how promptly a looper runs a message that keeps re-posting itself. startCheckTime
 * creates a Handler on the default looper that re-posts itself every 2500 ms and records each
 * actual gap between runs and the time of each run. Two queues keep the latest 20 entries, and the
 * getters copy them, adding the still-open gap when it already exceeds 2500 ms. Each public method
 * first checks a switch bit; when that bit is set and SwordProxy reports support, the method
 * returns early.
 */
package com.lordaren.fireeye.crash.crashmodule.anr;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.fireeye.lib.base.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CheckTimeHandler {
    private boolean isEnable = false;
    private Handler handler;
    public static final int RECORD_MAX_SIZE = 20;
    /**
     * Delay between posts; a measured gap above it means the looper ran the message late.
     */
    public static final long DURATION = 2500L;
    private final ConcurrentLinkedQueue<Long> periods = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<Long> timeStamps = new ConcurrentLinkedQueue<>();
    private long lastRunTime = 0L;

    public ArrayList<Long> getPeriods() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[679] & 1) > 0) {
            SwordProxyResult proxyInfo = SwordProxy.proxyOneArg(null, this,
                    72633);
            if (proxyInfo.isSupported) {
                return (ArrayList<Long>) proxyInfo.result;
            }
        }
        // Works on a copy so callers never change the recorded queue. Example: last run at 10000,
        // now 13000, the open gap of 3000 exceeds 2500 and is added, so a stall that has not yet
        // ended still shows.
        ArrayList<Long> periods = new ArrayList<>(this.periods);
        long now = SystemClock.elapsedRealtime();
        long period = now - this.lastRunTime;
        if (period > DURATION) {
            periods.add(period);
        }
        return periods;
    }

    public ArrayList<Long> getTimeStamps() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[679] >> 4 & 1) > 0) {
            SwordProxyResult proxyInfo = SwordProxy.proxyOneArg(null, this,
                    72637);
            if (proxyInfo.isSupported) {
                return (ArrayList<Long>) proxyInfo.result;
            }
        }
        ArrayList<Long> res = new ArrayList<>(this.timeStamps);
        long now = SystemClock.elapsedRealtime();
        // Same rule as getPeriods, but adds the current time as the timestamp of the ongoing
        // stall.
        if(now - this.lastRunTime > DURATION) {
            res.add(now);
        }
        return res;
    }

    public void startCheckTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[680] >> 3 & 1) > 0)
        {
            SwordProxyResult proxyInfo = SwordProxy.proxyOneArg(null, this, 72644);
            if (proxyInfo.isSupported) {
                return;
            }
        }
        // Keeps a second start from creating another Handler and a second chain of posts.
        if (isEnable) {
            return;
        }
        isEnable = true;
        handler = new Handler(ThreadManager.getDefaultLooper()) {
            @Override
            public void handleMessage(Message msg) {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[676] >> 7 & 1) > 0) {
                    SwordProxyResult proxyInfo = SwordProxy.proxyOneArg(msg, this, 72616);
                    if (proxyInfo.isSupported) {
                        return;
                    }
                }
                if (lastRunTime == 0L) {
                    lastRunTime = SystemClock.elapsedRealtime();
                    handler.sendEmptyMessageDelayed(1, DURATION);
                    return;
                }
                // Dropping the oldest entry before adding keeps each queue at no more than
                // RECORD_MAX_SIZE entries.
                if (periods.size() == RECORD_MAX_SIZE) {
                    periods.poll();
                }
                long now = SystemClock.elapsedRealtime();
                if (timeStamps.size() == RECORD_MAX_SIZE) {
                    timeStamps.poll();
                }
                timeStamps.add(now);
                // Example: lastRunTime 1000, now 3600, diff 2600, so the message ran 100 ms later
                // than the 2500 ms delay.
                long diff = now - lastRunTime;
                periods.add(diff);
                lastRunTime = now;
                handler.sendEmptyMessageDelayed(1, DURATION);
            }
        };

        // Set before posting so the first handleMessage measures its gap from this start rather
        // than taking the zero branch.
        lastRunTime = SystemClock.elapsedRealtime();
        handler.sendEmptyMessageDelayed(1, DURATION);
    }

    public void stopCheckTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[680] >> 4 & 1) > 0) {
            SwordProxyResult proxyInfo = SwordProxy.proxyOneArg(null, this, 72645);
            if (proxyInfo.isSupported) {
                return;
            }
        }
        if (!isEnable) {
            return;
        }
        isEnable = false;
        // Removing all pending messages ends the chain of re-posts; the recorded history and
        // lastRunTime are kept.
        handler.removeCallbacksAndMessages(null);
    }
}
