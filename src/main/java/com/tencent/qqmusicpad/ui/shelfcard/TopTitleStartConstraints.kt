/*
 * Vertically centres an element in its parent; like TopTitleEndConstraints, it sets no start or
 * end link.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

internal object TopTitleStartConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainToParentStart(scope)
    }

    fun constrainToParentStart(scope: ConstrainScope) {
        scope.centerVerticallyTo(scope.parent)
    }
}
