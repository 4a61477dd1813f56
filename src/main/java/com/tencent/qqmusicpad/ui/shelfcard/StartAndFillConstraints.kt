/*
 * Constraint block that pins an item to its parent's top and centers it horizontally within the
 * parent.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

internal object StartAndFillConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constraints: ConstrainScope) {
        constraints.top.linkTo(constraints.parent.top)
        constraints.centerHorizontallyTo(constraints.parent)
    }
}
