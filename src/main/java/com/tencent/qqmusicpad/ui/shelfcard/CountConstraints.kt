package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Puts the count below anchor and above the parent's bottom, 20dp from each.
 */
class CountConstraints(
    private val margin: Dp,
    private val anchor: ConstrainedLayoutReference
): Function1<ConstrainScope,Unit> {
    /**
     * The start margin comes from the caller, while both vertical gaps are fixed.
     */
    override fun invoke(count: ConstrainScope) {
        count.start.linkTo(count.parent.start,margin)
        count.top.linkTo(anchor.bottom, 20.dp)
        count.bottom.linkTo(count.parent.bottom, 20.dp)
    }

}
