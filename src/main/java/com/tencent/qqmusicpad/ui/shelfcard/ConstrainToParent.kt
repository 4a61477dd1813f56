/*
 * Supplies constraint blocks for ConstraintLayout children. The outer object pins a child's top to
 * its parent's top and centers it horizontally. The nested object with the same name only centers
 * horizontally and leaves the vertical position free.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.Unit

internal object ConstrainToParent : Function1<ConstrainScope, Unit> {
    fun constrainToParent(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.centerHorizontallyTo(constrainScope.parent)
    }

    override fun invoke(p1: ConstrainScope) {
        constrainToParent(p1)
    }

    object ConstrainToParent : Function1<ConstrainScope, Unit> {
        override fun invoke(constraints: ConstrainScope) {
            constraints.centerHorizontallyTo(constraints.parent)
        }
    }
}
