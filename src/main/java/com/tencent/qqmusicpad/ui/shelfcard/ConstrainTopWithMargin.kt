package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import b2.c_2
import kotlin.jvm.internal.Lambda

/**
 * Offsets the item by margin from j()'s d() edge and keeps 20 dp gaps to anchor and to j()'s a()
 * edge.
 */
internal class ConstrainTopWithMargin(
    private val margin: Dp,
    private val anchor: c_2,
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            // margin comes from the caller, while the two side gaps are fixed at 20 dp.
            k().linkTo(j().d(), margin = margin)
            l().linkTo(anchor.a(), margin = 20.dp)
            g().linkTo(j().a(), margin = 20.dp)
        }
    }
}
