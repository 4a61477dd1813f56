/*
 * Android Handler whose enqueue and dispatch steps can each be taken over by SwordProxy when a bit
 * in SwordSwitches.switches6 is set. Otherwise both steps defer to the standard Handler behaviour.
 */
package com.tencent.qqmusic.openapisdk.core.thread.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BaseHandler extends Handler {

    public BaseHandler(Looper looper) {
        super(looper);
    }

    /**
     * Uses Handler's no-argument constructor, which binds the handler to the Looper of the calling
     * thread.
     */
    public BaseHandler() {
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[388] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{msg, Long.valueOf(uptimeMillis)}, this, 59110);
            if (result.isSupported) {
                // On a supported proxy call, its Boolean becomes the result and the message is
                // never passed to super, so this handler does not queue it.
                return ((Boolean) result.result).booleanValue();
            }
        }

        System.currentTimeMillis();
        boolean ret = super.sendMessageAtTime(msg, uptimeMillis);
        System.currentTimeMillis();
        return ret;
    }

    @Override
    public void dispatchMessage(Message msg) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[390] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(msg, this, 59126);
            if (result.isSupported) {
                // Returning here skips super.dispatchMessage, so neither the message callback nor
                // handleMessage runs.
                return;
            }
        }

        System.currentTimeMillis();
        super.dispatchMessage(msg);
        System.currentTimeMillis();
    }

}
