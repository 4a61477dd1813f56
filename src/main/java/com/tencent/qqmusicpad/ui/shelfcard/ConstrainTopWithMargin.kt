package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

/**
 * Offsets the item by margin from j()'s d() edge and keeps 20 dp gaps to anchor and to j()'s a()
 * edge.
 */
internal class ConstrainTopWithMargin(
    private val margin: Dp,
    private val anchor: ConstrainedLayoutReference,
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            // margin comes from the caller, while the two other gaps are fixed at 20 dp.
            start.linkTo(parent.start, margin = margin)
            bottom.linkTo(anchor.top, margin = 20.dp)
            top.linkTo(parent.top, margin = 20.dp)
        }
    }
}
