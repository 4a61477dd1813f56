/*
 * Sets imageView's Y rotation back to 0 when the animation is cancelled; start, end and repeat do
 * nothing beyond their SwordProxy check. The imageView field must be set before a cancel can
 * happen.
 */
package com.tencent.qqmusiccar.v2.utils;

import android.animation.Animator;
import android.widget.ImageView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class RotationResetListener implements Animator.AnimatorListener {
    ImageView imageView;

    @Override
    public void onAnimationStart(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[419] & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 36953).isSupported) {
                return;
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[419] >> 1 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 36954).isSupported) {
                return;
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[419] >> 2 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 36955).isSupported) {
                return;
            }
        }

        // An interrupted animation would otherwise leave a partial rotationY, such as 45 degrees,
        // on the image. A normal end keeps the final angle.
        imageView.setRotationY(0);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[419] >> 3 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 36956).isSupported) {
                return;
            }
        }

    }
}
