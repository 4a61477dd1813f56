package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Places the element's start directly at the icon's end with no gap. No vertical link is set.
 */
internal class BelowIconConstraints(private val iconRef: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
    override fun invoke(constraints: ConstrainScope) {
        constraints.start.linkTo(iconRef.end, margin = 0.dp)
    }
}
