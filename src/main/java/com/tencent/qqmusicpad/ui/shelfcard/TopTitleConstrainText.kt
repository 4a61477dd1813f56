/*
 * Constraint lambda that centres a ConstraintLayout element vertically and horizontally in its
 * parent, usable wherever a ConstrainScope block is expected.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

object TopTitleConstrainText : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        constrainSelectText(p1)
    }

    private fun constrainSelectText(p1: ConstrainScope) {
        p1.centerVerticallyTo(p1.parent)
        p1.centerHorizontallyTo(p1.parent)
    }
}
