/*
 * Constraint block that stacks an element under the given previous reference and centers it
 * between the parent's start and end. Create one instance for each element that follows another.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

import androidx.constraintlayout.compose.ConstrainedLayoutReference as ConstrainedRef

private class NativeSongPagePlayAllBelow(private val previous: ConstrainedRef) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = constrainBelowPrevious(constrainAs)
    private fun constrainBelowPrevious(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(previous.bottom)
        constrainAs.centerHorizontallyTo(constrainAs.parent)
    }
}
