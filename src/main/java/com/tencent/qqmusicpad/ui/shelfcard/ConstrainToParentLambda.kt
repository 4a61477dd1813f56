/*
 * Constraint block that centers an item horizontally in its parent, with its bottom 20dp above the
 * parent's bottom; invoke only delegates to constrainToParent.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

private object ConstrainToParentLambda : (ConstrainScope) -> Unit {
    fun constrainToParent(scopex: ConstrainScope) {
        with(scopex) {
            bottom.linkTo(parent.bottom, margin = 20.dp)
            centerHorizontallyTo(parent)
        }
    }

    override fun invoke(scopex: ConstrainScope) {
        constrainToParent(scopex)
    }
}
