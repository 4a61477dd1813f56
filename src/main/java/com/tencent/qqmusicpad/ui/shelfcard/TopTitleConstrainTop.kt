package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

object TopTitleConstrainTop : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        constrainTopTitle(p1)
    }

    private fun constrainTopTitle(p1: ConstrainScope) {
        // Anchors this element's start to the parent's start, then centres it vertically.
        p1.start.linkTo(p1.parent.start)
        p1.centerVerticallyTo(p1.parent)
    }

    /**
     * Pins the title to the parent's top edge and centres it horizontally.
     */
    private val TopTitleConstrainTop: ConstrainScope.() -> Unit = {
        top.linkTo(parent.top)
        centerHorizontallyTo(parent)
    }
}
