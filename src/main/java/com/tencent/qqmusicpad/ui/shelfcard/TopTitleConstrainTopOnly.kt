/*
 * Constrain block that only centres an element horizontally in its parent; it sets no vertical
 * link.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

private val TopTitleConstrainTopOnly: ConstrainScope.() -> Unit = {
    centerHorizontallyTo(parent)
}
