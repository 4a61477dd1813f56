/*
 * Carries one bitmap, tag and error and, when run, passes them to onBitmapCreated on helper's
 * callback unless SwordProxy handles the call first. helper must be set before run, or it throws
 * NullPointerException.
 */
package com.lordaren.fireeye.memory.bitmap;

import android.graphics.Bitmap;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class OnBitmapCreatedRunnable implements Runnable {

    Bitmap bitmap;

    String tag;

    Exception error;

    BitmapCreationCallbackHelper helper;

    @Override
    public void run() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[1345]) >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 66762).isSupported) {
            return;
        }
        helper.callback.onBitmapCreated(bitmap, tag, error);
    }
}
