/*
 * Builds a ConstraintLayout constrain block that puts an element 10 dp below the given anchor,
 * centred horizontally in its parent.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private fun TopTitleBelowPrevious(anchor: ConstrainedLayoutReference) : ConstrainScope.() -> Unit = {
    top.linkTo(anchor.bottom, 10.dp)
    centerHorizontallyTo(parent)
}
