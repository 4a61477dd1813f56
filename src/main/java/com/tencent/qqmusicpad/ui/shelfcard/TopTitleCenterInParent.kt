/*
 * Constrain block that centres an element both horizontally and vertically within its parent.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

private val TopTitleCenterInParent: ConstrainScope.() -> Unit = {
    centerHorizontallyTo(parent)
    centerVerticallyTo(parent)
}
