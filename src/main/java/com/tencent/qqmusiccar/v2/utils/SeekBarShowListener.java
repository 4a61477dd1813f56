/*
 * When the animation starts and visible is true, makes seekBar fully shown through the builder.
 * With visible false, and on end, cancel and repeat, it does nothing beyond the SwordProxy check.
 */
package com.tencent.qqmusiccar.v2.utils;

import android.animation.Animator;
import android.widget.SeekBar;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class SeekBarShowListener implements Animator.AnimatorListener {
    /**
     * Builder whose makeViewVisible does the showing; it must be non-null when visible is true.
     */
    AnimHelper.Builder builder;
    SeekBar seekBar;
    /**
     * Chosen before the animation starts; false leaves the seek bar as it is.
     */
    boolean visible;

    @Override
    public void onAnimationStart(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[432] & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37057).isSupported) {
                return;
            }
        }
        // Showing the bar at the start makes it visible for the whole animation, not only
        // afterwards.
        if (visible) {
            AnimHelper.Builder.showView(builder, seekBar);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[432] >> 1 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37058).isSupported) {
                return;
            }
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[432] >> 2 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37059).isSupported) {
                return;
            }
        }

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[432] >> 3 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37060).isSupported) {
                return;
            }
        }

    }
}
