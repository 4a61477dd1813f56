/*
 * Drives view's layout height from a float ValueAnimator, reapplying the layout params on every
 * frame unless SwordProxy takes the call.
 */
package com.tencent.qqmusiccar.v2.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    View view;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[425] >> 3 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37004).isSupported) {
                return;
            }
        }
        // The cast needs the animator to produce Float values. The value is truncated, so 120.9
        // becomes 120 px.
        float h = (Float) animation.getAnimatedValue();
        ViewGroup.LayoutParams lp = view.getLayoutParams();

        lp.height = (int) h;
        // Setting the params again makes the view lay out with the new height; changing lp.height
        // alone does not.
        view.setLayoutParams(lp);
    }
}
