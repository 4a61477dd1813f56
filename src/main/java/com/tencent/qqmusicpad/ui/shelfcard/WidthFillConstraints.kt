/*
 * Constraint block that places an item 15dp above a reference, centers it horizontally in its
 * parent, and stretches its width to fill the space between those horizontal links.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class WidthFillConstraints(private val ref: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(constraints: ConstrainScope) {
        constraints.bottom.linkTo(ref.top, margin = 15.dp)
        constraints.width = Dimension.fillToConstraints
        constraints.centerHorizontallyTo(constraints.parent)
    }
}
