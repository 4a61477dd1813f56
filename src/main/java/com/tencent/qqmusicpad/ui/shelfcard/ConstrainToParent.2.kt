package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Centers the element horizontally in its parent and adds no vertical link.
 */
object ConstrainToParent : Function1<ConstrainScope, Unit> {
    override fun invoke(constraints: ConstrainScope) {
        constraints.centerHorizontallyTo(constraints.parent)
    }
}
