/*
 * Positions a ConstraintLayout child so it is centered vertically in its parent with its end edge
 * aligned.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

internal object SelectItemConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.centerVerticallyTo(constrainScope.parent)
        // The child's horizontal position comes only from this end link.
        constrainScope.end.linkTo(constrainScope.parent.end)
    }
}
