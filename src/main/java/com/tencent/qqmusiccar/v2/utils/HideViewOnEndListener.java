/*
 * On a normal animation end, hides view as GONE unless it is already INVISIBLE; start, cancel and
 * repeat do nothing beyond their SwordProxy check. The view field must be set before the animation
 * ends.
 */
package com.tencent.qqmusiccar.v2.utils;

import android.animation.Animator;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class HideViewOnEndListener implements Animator.AnimatorListener {
    View view;

    @Override
    public void onAnimationStart(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[432] >> 4 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37061).isSupported) {
                return;
            }
        }

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[432] >> 5 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37062).isSupported) {
                return;
            }
        }

        // An INVISIBLE view is left as it is. Any other state, such as VISIBLE after a fade to
        // alpha 0, becomes GONE, and alpha goes back to 1 so that showing the view again does not
        // leave it transparent.
        if (view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.GONE);
            view.setAlpha(1);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[432] >> 6 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37063).isSupported) {
                return;
            }
        }

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[432] >> 7 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37064).isSupported) {
                return;
            }
        }

    }
}
