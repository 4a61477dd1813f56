package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

/**
 * Links both horizontal edges to j() with zero margin; unlike FillWidthConstraints it sets no
 * Dimension.
 */
internal object ConstrainEndBeforeStart : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            l().linkTo(j().e(), margin = 0.dp)
            k().linkTo(j().d(), margin = 0.dp)
        }
    }
}
