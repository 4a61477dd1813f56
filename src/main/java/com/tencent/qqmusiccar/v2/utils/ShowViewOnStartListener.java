/*
 * Makes view fully shown through the builder's makeViewVisible as the animation starts; end,
 * cancel and repeat do nothing beyond their SwordProxy check. Both fields must be set before the
 * animation runs.
 */
package com.tencent.qqmusiccar.v2.utils;

import android.animation.Animator;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class ShowViewOnStartListener implements Animator.AnimatorListener {
    View view;
    /**
     * Builder used only as the route to makeViewVisible; it does not affect which view is shown.
     */
    AnimHelper.Builder builder;
    @Override
    public void onAnimationStart(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[431] >> 4 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37053).isSupported) {
                return;
            }
        }
        // Showing at the start makes the view VISIBLE, with alpha 1 if it was at 0, before the
        // first frame, so the whole animation can be seen.
        AnimHelper.Builder.showView(builder, view);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[431] >> 5 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37054).isSupported) {
                return;
            }
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[431] >> 6 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37055).isSupported) {
                return;
            }
        }

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[431] >> 7 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37056).isSupported) {
                return;
            }
        }

    }
}
