/*
 * Constraint block that pins an element's top edge to the parent's top. It leaves horizontal
 * position and size without constraints.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

private object NativeSongPageTopHeader : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = constrainAsHeader(constrainAs)
    private fun constrainAsHeader(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
