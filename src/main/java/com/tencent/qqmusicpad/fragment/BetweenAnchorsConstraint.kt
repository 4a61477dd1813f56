/*
 * Supplies a constrainAs block that fits an element between a reference's end and the parent's
 * end, 10dp from each, centered vertically in the parent.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * BetweenAnchorsConstraint - 在锚点之间约束
 */
class BetweenAnchorsConstraint(
    private val textRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    fun constrainBetweenAnchors(constrainAs: ConstrainScope) {
        constrainAs.apply {
            // With both horizontal edges linked, the element is centered in the space left between
            // the two margins.
            start.linkTo(textRef.end, margin = 10.dp)
            end.linkTo(parent.end, margin = 10.dp)
            centerVerticallyTo(parent)
        }
    }

    override fun invoke(scope: ConstrainScope) {
        constrainBetweenAnchors(scope)
    }
}
