/*
 * Shows a caller-supplied view as the toast. Like the text path, it cancels and replaces
 * ToastUtils.currentToast, sets the position, styles the view and then shows it.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.view.View;
import android.widget.Toast;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class ShowViewToastRunnable implements Runnable {

    View view;

    int duration;

    @Override
    public void run() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1358] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 78067).isSupported) {
            return;
        }
        ToastUtils.cancelToast();
        ToastUtils.currentToast = new Toast(UtilContext.getContext());
        ToastUtils.currentToast.setView(view);
        ToastUtils.currentToast.setDuration(duration);
        if (ToastUtils.gravity != -1 || ToastUtils.xOffset != -1 || ToastUtils.yOffset != -1) {
            ToastUtils.currentToast.setGravity(ToastUtils.gravity, ToastUtils.xOffset, ToastUtils.yOffset);
        }
        // Here the resource or tint lands on the custom view itself, since there is no message
        // TextView to style.
        ToastUtils.applyBackground();
        ToastUtils.showToast();
    }
}
