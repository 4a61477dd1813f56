/*
 * Supplies a constrainAs block that pins an element just below a given reference and ties its
 * start and end to that reference's edges.
 */
package com.tencent.qqmusicpad.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * AroundAnchorConstraint - 在锚点下方约束，与锚点左右对齐
 */
class AroundAnchorConstraint(
    private val textRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    fun constrainAroundAnchor(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(textRef.bottom)
            // Linking both start and end centers the element horizontally under the reference.
            start.linkTo(textRef.start)
            end.linkTo(textRef.end)
        }
    }

    override fun invoke(scope: ConstrainScope) {
        constrainAroundAnchor(scope)
    }
}
