/*
 * Puts text into textView once the animation ends; start, cancel and repeat do nothing beyond
 * their SwordProxy check. Both fields must be set before the animation runs.
 */
package com.tencent.qqmusiccar.v2.utils;

import android.animation.Animator;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class TextSwapListener implements Animator.AnimatorListener {
    /**
     * Target view; it must be non-null when onAnimationEnd runs, or the call throws.
     */
    TextView textView;
    /**
     * Text shown after the animation; it is passed to setText as stored.
     */
    String text;

    @Override
    public void onAnimationStart(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[433] >> 5 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37070).isSupported) {
                return;
            }
        }

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[433] >> 6 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37071).isSupported) {
                return;
            }
        }
        // The text changes only after the end, so the old text stays on screen while the animation
        // plays.
        textView.setText(text);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[433] >> 7 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37072).isSupported) {
                return;
            }
        }

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[434] & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37073).isSupported) {
                return;
            }
        }

    }
}
