/*
 * Holds two separate constraint blocks. invoke pins an element to the parent's top-start corner.
 * create builds a block that places the element 3dp above titleRef and 10dp to the left of
 * imageRef.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference

object SubtitleConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(p1.parent.top)
        p1.start.linkTo(p1.parent.start)
    }

    /**
     * Each call returns a new lambda that captures the given references. It does not apply
     * invoke's parent links.
     */
    fun create(titleRef: ConstrainedLayoutReference, imageRef: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
        return { constraints: ConstrainScope ->
            constraints.bottom.linkTo(titleRef.top, margin = 3.dp)
            constraints.end.linkTo(imageRef.start, margin = 10.dp)
        }
    }
}
