/*
 * Gives Animator.AnimatorListener empty default bodies, so subclasses override only the callbacks
 * they need. Each callback checks its own bit in the same switch entry and may hand the call to
 * SwordProxy; otherwise it does nothing.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.animation.Animator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * A subclass that overrides a callback without calling super skips that callback's switch check.
 */
open class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[988].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(animation, this, 7906).isSupported
        ) {
            return
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[988].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(animation, this, 7907).isSupported
        ) {
            return
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[988].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(animation, this, 7908).isSupported
        ) {
            return
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[988].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(animation, this, 7909).isSupported
        ) {
            return
        }
    }
}
