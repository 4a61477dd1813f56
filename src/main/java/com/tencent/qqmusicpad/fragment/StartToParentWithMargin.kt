/*
 * Singleton constrainAs block that places an element 33dp from the parent's start edge and centers
 * it vertically in the parent. It makes no top or bottom link apart from that centering.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * StartToParentWithMargin - 带边距的起始约束，垂直居中
 */
object StartToParentWithMargin : (ConstrainScope) -> Unit {
    fun constrainTopToParent(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(parent.start, margin = 33.dp)
            centerVerticallyTo(parent)
        }
    }

    override fun invoke(scope: ConstrainScope) {
        constrainTopToParent(scope)
    }
}
