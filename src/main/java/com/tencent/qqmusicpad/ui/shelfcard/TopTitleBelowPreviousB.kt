/*
 * Returns a constrain block that links the element's top to the anchor's bottom with a 10 dp gap
 * and centres it horizontally in the parent.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private fun TopTitleBelowPreviousB(anchor: ConstrainedLayoutReference) : ConstrainScope.() -> Unit = {
    top.linkTo(anchor.bottom, 10.dp)
    centerHorizontallyTo(parent)
}
