/*
 * Drives view's layout width from a float ValueAnimator, reapplying the layout params on every
 * frame unless SwordProxy takes the call.
 */
package com.tencent.qqmusiccar.v2.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    View view;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[419] >> 4 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 36957).isSupported) {
                return;
            }
        }
        // The cast needs Float values from the animator. The width is truncated, so 80.7 becomes
        // 80 px.
        float w = (Float) animation.getAnimatedValue();
        ViewGroup.LayoutParams lp = view.getLayoutParams();

        lp.width = (int) w;
        // Setting the params again makes the view lay out with the new width.
        view.setLayoutParams(lp);
    }
}
