/*
 * Constraint blocks for constrainAs that place an item to the right of an icon reference. The
 * outer class sets only the start edge, with no gap.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowIconConstraints(private val iconRef: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
    override fun invoke(constraints: ConstrainScope) {
        constraints.start.linkTo(iconRef.end, margin = 0.dp)
    }

    private class BelowIconConstraints(private val iconRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
        override fun invoke(scopex: ConstrainScope) {
            with(scopex) {
                // Top and bottom both link to the parent, so the item is centered vertically, 5dp
                // after the icon.
                start.linkTo(iconRef.end, 5.dp)
                bottom.linkTo(parent.bottom)
                top.linkTo(parent.top)
            }
        }
    }
}
