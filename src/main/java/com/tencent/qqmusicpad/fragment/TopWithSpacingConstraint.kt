/*
 * Singleton constrainAs block that places an element 10dp from the parent's start and centers it
 * vertically. It matches StartToParentWithMargin except for the smaller margin.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * TopWithSpacingConstraint - 带间距的起始约束，垂直居中
 */
object TopWithSpacingConstraint : (ConstrainScope) -> Unit {
    fun constrainTopWithSpacing(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(parent.start, margin = 10.dp)
            centerVerticallyTo(parent)
        }
    }

    override fun invoke(scope: ConstrainScope) {
        constrainTopWithSpacing(scope)
    }
}
