/*
 * Constraint block that places an element 8dp to the right of startRef and 10dp below aboveRef,
 * and wraps its height to its content.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class Row9Constraints(
    private val startRef: ConstrainedLayoutReference,
    private val aboveRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        // The horizontal gap here is 8dp, narrower than the 10dp gap in Row7Constraints.
        p1.start.linkTo(startRef.end, 8.dp)
        p1.top.linkTo(aboveRef.bottom, 10.dp)
        p1.height = Dimension.wrapContent
    }

}
