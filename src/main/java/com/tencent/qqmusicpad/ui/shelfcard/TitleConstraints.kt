/*
 * Offers two mirrored placements relative to a reference. invoke puts an element 10dp to the right
 * of c, and create puts it 10dp to the left of ref. Both link the element's bottom to the
 * reference's bottom with a 10dp margin.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TitleConstraints(private val c: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        p1.start.linkTo(c.end, 10.dp)
        p1.bottom.linkTo(c.bottom, 10.dp)
    }

    companion object {
        /**
         * Sets an end link where invoke sets a start link, so the element sits before ref.
         */
        fun create(ref: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
            return { constraints ->
                constraints.bottom.linkTo(ref.bottom, margin = 10.dp)
                constraints.end.linkTo(ref.start, margin = 10.dp)
            }
        }
    }
}
