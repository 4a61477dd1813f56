package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Places the element 5dp after the icon's end, vertically centered within the parent.
 */
private class BelowIconConstraints(private val iconRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scopex: ConstrainScope) {
        with(scopex) {
            start.linkTo(iconRef.end, 5.dp)
            bottom.linkTo(parent.bottom)
            top.linkTo(parent.top)
        }
    }
}
