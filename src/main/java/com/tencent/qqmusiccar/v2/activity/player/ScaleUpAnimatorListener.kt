/*
 * Each of the four callbacks has an empty body, so attaching this listener to an animator leaves
 * its behaviour unchanged.
 */
package com.tencent.qqmusiccar.v2.activity.player

import android.animation.Animator

/**
 *
 * @classDesc 缩放
 */
class ScaleUpAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
