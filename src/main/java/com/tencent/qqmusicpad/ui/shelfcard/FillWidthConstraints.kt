package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

/**
 * Pins both horizontal edges of the constrained item to j() with zero margin and applies the
 * Dimension from s(), so the width follows those two anchors.
 */
internal object FillWidthConstraints : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            start.linkTo(parent.start, margin = 0.dp)
            bottom.linkTo(parent.bottom, margin = 0.dp)
            width = Dimension.fillToConstraints
        }
    }
}
