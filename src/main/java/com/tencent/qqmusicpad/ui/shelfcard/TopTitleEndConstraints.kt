/*
 * Constraint block that links an element's top and bottom to the parent, centring it vertically
 * with no horizontal constraint.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

internal object TopTitleEndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainToParentEnd(scope)
    }

    fun constrainToParentEnd(scope: ConstrainScope) {
        scope.centerVerticallyTo(scope.parent)
    }
}
