/*
 * Makes view fully shown through the builder's makeViewVisible after the animation ends; start,
 * cancel and repeat do nothing beyond their SwordProxy check. Both fields must be set before the
 * animation runs.
 */
package com.tencent.qqmusiccar.v2.utils;

import android.animation.Animator;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class ShowViewOnEndListener implements Animator.AnimatorListener {
    View view;
    /**
     * Builder used only as the route to makeViewVisible; it does not affect which view is shown.
     */
    AnimHelper.Builder builder;
    @Override
    public void onAnimationStart(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[421] >> 7 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 36976).isSupported) {
                return;
            }
        }

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[422] & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 36977).isSupported) {
                return;
            }
        }
        // Showing after the end leaves the view hidden or transparent while the animation plays,
        // and then makes it VISIBLE with alpha 1 if it was at 0.
        AnimHelper.Builder.showView(builder, view);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[422] >> 1 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 36978).isSupported) {
                return;
            }
        }

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[422] >> 2 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 36979).isSupported) {
                return;
            }
        }

    }
}
