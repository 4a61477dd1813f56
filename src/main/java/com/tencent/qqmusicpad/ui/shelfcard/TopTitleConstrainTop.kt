package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

object TopTitleConstrainTop : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        constrainTopTitle(p1)
    }

    private fun constrainTopTitle(p1: ConstrainScope) {
        // Anchors this element's top to the parent's bottom, then applies the second parent
        // constraint.
        p1.k().a(p1.j().d())
        p1.f(p1.j())
    }

    /**
     * Pins the title to the parent's top edge and centres it horizontally.
     */
    private val TopTitleConstrainTop: ConstrainScope.() -> Unit = {
        top.linkTo(parent.top)
        centerHorizontallyTo(parent)
    }
}
