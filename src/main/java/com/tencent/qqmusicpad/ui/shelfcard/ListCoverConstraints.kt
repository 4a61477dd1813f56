/*
 * Singleton constraint block that pins an element to the parent's top-start corner and sizes its
 * width to its content.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object ListCoverConstraints : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.start.linkTo(p1.parent.start)
        p1.top.linkTo(p1.parent.top)
        p1.width = Dimension.wrapContent
    }
}
