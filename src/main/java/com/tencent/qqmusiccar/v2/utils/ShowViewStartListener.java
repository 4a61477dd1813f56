/*
 * Makes view fully shown through the builder's makeViewVisible when the animation starts; end,
 * cancel and repeat do nothing beyond their SwordProxy check. Both fields must be set before the
 * animation runs.
 */
package com.tencent.qqmusiccar.v2.utils;

import android.animation.Animator;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class ShowViewStartListener implements Animator.AnimatorListener {
    /**
     * Builder used only as the route to makeViewVisible; it does not affect which view is shown.
     */
    AnimHelper.Builder builder;
    View view;

    @Override
    public void onAnimationStart(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[424] >> 7 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37000).isSupported) {
                return;
            }
        }
        // A GONE or INVISIBLE view becomes VISIBLE, and an alpha of 0 becomes 1, before the
        // animation draws its first frame.
        AnimHelper.Builder.showView(builder, view);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[425] & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37001).isSupported) {
                return;
            }
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[425] >> 1 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37002).isSupported) {
                return;
            }
        }

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[425] >> 2 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37003).isSupported) {
                return;
            }
        }

    }
}
