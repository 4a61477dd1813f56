/*
 * When run, calls onCompleted on helper's callback unless SwordProxy handles the call first.
 * helper must be assigned beforehand, because a null helper throws NullPointerException.
 */
package com.lordaren.fireeye.memory.bitmap;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class OnCompletedRunnable implements Runnable {

    BitmapCreationCallbackHelper helper;

    @Override
    public void run() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[1345]) >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 66763).isSupported) {
            return;
        }
        helper.callback.onCompleted();
    }
}
