/*
 * Animator listener that puts drawable into imageView once the animation ends; start, cancel and
 * repeat do nothing beyond their SwordProxy check. Both package-private fields must be set before
 * the animation runs.
 */
package com.tencent.qqmusiccar.v2.utils;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class DrawableSwapListener implements Animator.AnimatorListener {
    /**
     * Target view; it must be non-null by the time onAnimationEnd runs, or the call throws.
     */
    ImageView imageView;
    /**
     * Drawable shown after the animation; it is applied exactly as stored, including null.
     */
    Drawable drawable;

    @Override
    public void onAnimationStart(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[419] >> 5 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 36958).isSupported) {
                return;
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[419] >> 6 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 36959).isSupported) {
                return;
            }
        }
        // The swap waits for the end, so the old drawable stays on screen while the animation
        // plays.
        imageView.setImageDrawable(drawable);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[419] >> 7 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 36960).isSupported) {
                return;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[420] & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 36961).isSupported) {
                return;
            }
        }
    }
}
