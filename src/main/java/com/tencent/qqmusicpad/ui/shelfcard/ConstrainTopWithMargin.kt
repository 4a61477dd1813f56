package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

/**
 * Offsets the item by margin from the parent's start edge and keeps 20 dp gaps below anchor and
 * to the parent's bottom edge.
 */
internal class ConstrainTopWithMargin(
    private val margin: Dp,
    private val anchor: ConstrainedLayoutReference,
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            // margin comes from the caller, while the two other gaps are fixed at 20 dp.
            start.linkTo(parent.start, margin = margin)
            top.linkTo(anchor.bottom, margin = 20.dp)
            bottom.linkTo(parent.bottom, margin = 20.dp)
        }
    }
}
