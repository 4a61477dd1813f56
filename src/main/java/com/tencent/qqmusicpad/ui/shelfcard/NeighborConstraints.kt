/*
 * Constraint block that centers an item between the parent's start and end with 10dp insets on
 * each side, and puts its bottom 10dp above the neighbor reference's top.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class NeighborConstraints(private val neighbor: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scopex: ConstrainScope) {
        with(scopex) {
            start.linkTo(parent.start, margin = 10.dp)
            end.linkTo(parent.end, margin = 10.dp)
            bottom.linkTo(neighbor.top, margin = 10.dp)
        }
    }
}
