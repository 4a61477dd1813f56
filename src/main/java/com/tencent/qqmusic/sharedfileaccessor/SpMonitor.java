/*
 * Implements the SpManager monitor callback and an Android Handler.Callback around two atomic
 * counters. When the handler delivers message 1, the counters are zeroed and the same message is
 * queued again an hour later, so the reset repeats once the cycle has started. onTransact receives
 * a delegate hash and two flags.
 */
package com.tencent.qqmusic.sharedfileaccessor;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusic.splib.ISpMonitor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicLong;

public class SpMonitor implements ISpMonitor, Handler.Callback {
    private Handler handler;
    /**
     * Reset together by resetCounters. getAndSet(0) discards the old values.
     */
    private AtomicLong sampleCount;
    private AtomicLong sampleTotal;

    private void resetCounters() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[717] >> 5 & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 50542).isSupported) {
                return;
            }
        }
        sampleCount.getAndSet(0);
        sampleTotal.getAndSet(0);
    }


    public void start() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[717] >> 1 & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 50538).isSupported) {
                return;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[717] >> 4 & 1) > 0) {
            SwordProxyResult _plresult = SwordProxy.proxyOneArg(msg, this, 50541);
            if (_plresult.isSupported) {
                return (Boolean) _plresult.result;
            }
        }
        // removeMessages(1) first drops any queued copy, so only one reset is ever pending.
        // 3600000 ms is 60 minutes. Returning false lets the Handler's own handleMessage run as
        // well.
        if (msg.what == 1) {
            resetCounters();
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 3600000);
        }
        return false;
    }

    @Override
    public void onTransact(int delegateHash, boolean async, boolean needReturn) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[717] >> 3 & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(delegateHash), Boolean.valueOf(async), Boolean.valueOf(needReturn)}, this, 50540).isSupported) {
                return;
            }
        }
    }



}
