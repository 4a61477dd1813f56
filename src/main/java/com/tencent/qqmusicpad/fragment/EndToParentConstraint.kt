/*
 * Singleton constrainAs block that pins an element to the parent's end edge, with no margin, and
 * centers it vertically.
 */
package com.tencent.qqmusicpad.fragment

import androidx.constraintlayout.compose.ConstrainScope

/**
 * EndToParentConstraint - 约束结束到父容器
 */
object EndToParentConstraint : (ConstrainScope) -> Unit {
    fun constrainEndToParent(constrainAs: ConstrainScope) {
        constrainAs.apply {
            end.linkTo(parent.end)
            centerVerticallyTo(parent)
        }
    }

    override fun invoke(scope: ConstrainScope) {
        constrainEndToParent(scope)
    }
}
