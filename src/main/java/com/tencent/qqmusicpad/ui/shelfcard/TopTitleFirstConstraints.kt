/*
 * Constraint block that only centers a ConstraintLayout child vertically and sets no horizontal
 * link.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

internal object TopTitleFirstConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.centerVerticallyTo(constrainScope.parent)
    }
}
