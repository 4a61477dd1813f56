/*
 * Relays start, end and cancel of an animator to the AnimStateListener of builder, and skips
 * repeat events. The listener is read through AnimHelper.Builder.getListener at each event and is
 * never cached, so it is whatever the builder holds at that moment.
 */
package com.tencent.qqmusiccar.v2.utils;

import android.animation.Animator;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class ListenerForwarder implements Animator.AnimatorListener {
    /**
     * Builder whose listener receives the events; it must be set before the animator starts.
     */
    AnimHelper.Builder builder;

    @Override
    public void onAnimationStart(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[425] >> 4 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37005).isSupported) {
                return;
            }
        }
        // The builder's listener must be non-null when the event arrives, or this call throws.
        AnimHelper.Builder.getListener(builder).onAnimStart();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[425] >> 5 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37006).isSupported) {
                return;
            }
        }
        // End is relayed the same way as start, after the proxy check.
        AnimHelper.Builder.getListener(builder).onAnimEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[425] >> 6 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37007).isSupported) {
                return;
            }
        }
        AnimHelper.Builder.getListener(builder).onAnimCancel();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[425] >> 7 & 1) > 0) {
            if (SwordProxy.proxyOneArg(animation, this, 37008).isSupported) {
                return;
            }
        }
    }
}
