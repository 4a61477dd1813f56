package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

/**
 * Pins the start and top edges of the constrained item to the parent with zero margin and fills
 * its width to the constraints.
 */
internal object FillWidthConstraints : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            start.linkTo(parent.start, margin = 0.dp)
            top.linkTo(parent.top, margin = 0.dp)
            width = Dimension.fillToConstraints
        }
    }
}
