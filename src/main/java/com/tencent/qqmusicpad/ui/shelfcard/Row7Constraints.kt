/*
 * Constraint block that places an element 10dp to the right of startRef and 10dp below aboveRef.
 * It sets no end, bottom or size constraints.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class Row7Constraints(
    private val startRef: ConstrainedLayoutReference,
    private val aboveRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        p1.start.linkTo(startRef.end, 10.dp)
        p1.top.linkTo(aboveRef.bottom, 10.dp)
    }

}
