/*
 * Constraint block that pins an item 13dp below its parent's top and links both horizontal edges
 * to the parent, centering it between them.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object IconRowConstraints: Function1<ConstrainScope, Unit> {
    override fun invoke(constraints: ConstrainScope) {
        constraints.top.linkTo(constraints.parent.top, margin = 13.dp)
        constraints.end.linkTo(constraints.parent.end)
        constraints.start.linkTo(constraints.parent.start)
    }
}
