/*
 * Constraint block that pins an item's start to the parent's start and centers it vertically by
 * linking both top and bottom to the parent.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

private object EdgeConstraints : (ConstrainScope) -> Unit {
    fun constrainToEdges(scopex: ConstrainScope) {
        with(scopex) {
            start.linkTo(parent.start)
            bottom.linkTo(parent.bottom)
            top.linkTo(parent.top)
        }
    }

    override fun invoke(scopex: ConstrainScope) {
        constrainToEdges(scopex)
    }
}
