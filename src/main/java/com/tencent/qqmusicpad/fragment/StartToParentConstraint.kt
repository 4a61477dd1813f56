/*
 * Singleton constrainAs block that links only an element's start to the parent's start, with no
 * margin, and leaves its vertical position unconstrained.
 */
package com.tencent.qqmusicpad.fragment

import androidx.constraintlayout.compose.ConstrainScope

/**
 * StartToParentConstraint - 约束起始到父容器
 */
object StartToParentConstraint : (ConstrainScope) -> Unit {
    fun constrainStart(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(parent.start)
        }
    }

    override fun invoke(scope: ConstrainScope) {
        constrainStart(scope)
    }
}
