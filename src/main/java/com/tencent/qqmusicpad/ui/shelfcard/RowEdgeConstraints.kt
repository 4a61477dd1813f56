/*
 * Constraint block that aligns an item vertically with one reference by linking both top and
 * bottom to it, and ends the item at another reference's start.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class RowEdgeConstraints(private val alignRef: ConstrainedLayoutReference, private val endRef: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
    override fun invoke(constraints: ConstrainScope) {
        with(constraints) {
            bottom.linkTo(alignRef.bottom)
            top.linkTo(alignRef.top)
            end.linkTo(endRef.start)
        }
    }
}
