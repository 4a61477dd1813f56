package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import b2.c_2
import kotlin.jvm.internal.Lambda

/**
 * Places the item 10 dp off anchor's b() edge, with a second 10 dp link to anchor's a() edge.
 */
internal class ConstrainStartAfter(private val anchor: c_2) : Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            // Both links use 10 dp, so changing one alone makes the spacing asymmetric.
            k().linkTo(anchor.b(), margin = 10.dp)
            g().linkTo(anchor.a(), margin = 10.dp)
        }
    }
}
