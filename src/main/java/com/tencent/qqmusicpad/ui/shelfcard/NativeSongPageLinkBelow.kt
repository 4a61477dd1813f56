/*
 * Constraint block that places an element directly below a reference laid out earlier and centers
 * it horizontally in the parent. Create it with the reference above it, then pass it to
 * constrainAs.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

import androidx.constraintlayout.compose.ConstrainedLayoutReference as ConstrainedRef

private class NativeSongPageLinkBelow(private val previous: ConstrainedRef) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = constrainBelowPrevious(constrainAs)
    private fun constrainBelowPrevious(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(previous.bottom)
        constrainAs.centerHorizontallyTo(constrainAs.parent)
    }
}
