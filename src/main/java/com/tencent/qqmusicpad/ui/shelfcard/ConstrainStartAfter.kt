package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

/**
 * Places the item 10 dp off anchor's end edge, with a second 10 dp link to anchor's bottom edge.
 */
internal class ConstrainStartAfter(private val anchor: ConstrainedLayoutReference) : Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            // Both links use 10 dp, so changing one alone makes the spacing asymmetric.
            start.linkTo(anchor.end, margin = 10.dp)
            bottom.linkTo(anchor.bottom, margin = 10.dp)
        }
    }
}
