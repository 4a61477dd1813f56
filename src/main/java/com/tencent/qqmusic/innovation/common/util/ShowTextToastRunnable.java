/*
 * Builds and shows a text toast. It cancels the toast held in ToastUtils.currentToast, stores a
 * new one there, styles its message view from the ToastUtils text and background settings, and
 * sets the position before calling ToastUtils.showToast. The text and duration fields must be set
 * before run; when the switch bit is set and SwordProxy reports the call as supported, the body is
 * skipped.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.annotation.SuppressLint;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class ShowTextToastRunnable implements Runnable {

    CharSequence text;

    int duration;

    @SuppressLint("ShowToast")
    @Override
    public void run() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1358] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 78066).isSupported) {
            return;
        }
        // Cancel before overwriting currentToast, because otherwise the old toast stays on screen
        // with no reference left to cancel it.
        ToastUtils.cancelToast();
        // Both branches create the toast the same way; the hasApp() branch only brackets creation
        // with getApp() and removeFinishedActivities().
        if (UtilContext.hasApp()) {
            {
                UtilContext.getApp();
                ToastUtils.currentToast = Toast.makeText(UtilContext.getContext(), text, duration);
            }
            UtilContext.removeFinishedActivities();
        } else {
            ToastUtils.currentToast = Toast.makeText(UtilContext.getContext(), text, duration);
        }

        if (ToastUtils.currentToast.getView() != null) {
            TextView tvMsg = (TextView) ToastUtils.currentToast.getView().findViewById(android.R.id.message);
            if (ToastUtils.textColor != -0x1000001) {
                tvMsg.setTextColor(ToastUtils.textColor);
            }
            if (ToastUtils.textSize != -1) {
                tvMsg.setTextSize(ToastUtils.textSize);
            }
            ToastUtils.applyBackgrounds(tvMsg);
        }
        // If any one of the three values differs from -1, all three are passed, so a gravity set
        // on its own goes with offsets of -1.
        if (ToastUtils.gravity != -1 || ToastUtils.xOffset != -1 || ToastUtils.yOffset != -1) {
            ToastUtils.currentToast.setGravity(ToastUtils.gravity, ToastUtils.xOffset, ToastUtils.yOffset);
        }
        ToastUtils.showToast();
    }
}
