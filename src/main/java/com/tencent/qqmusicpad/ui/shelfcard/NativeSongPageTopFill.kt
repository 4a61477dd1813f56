/*
 * Constraint block that anchors an element's top to the parent's bottom edge. It stretches the
 * element's width to fillToConstraints across the start and end anchors that centerHorizontallyTo
 * links to the parent.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

private object NativeSongPageTopFill : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = constrainFillWidth(constrainAs)
    private fun constrainFillWidth(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.bottom)
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.centerHorizontallyTo(constrainAs.parent)
    }
}
