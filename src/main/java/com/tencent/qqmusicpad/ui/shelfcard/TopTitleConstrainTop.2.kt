package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Pins the title to the parent's top edge and centres it horizontally.
 */
private val TopTitleConstrainTop: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    centerHorizontallyTo(parent)
}
