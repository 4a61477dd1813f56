/*
 * Constraint block for Compose ConstraintLayout that places an element at the parent's top, to the
 * right of a given reference, with width set by constraints rather than content.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

internal class DownloadItemConstraints2(
    private val titleRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainIconAndTitle(scope)
    }

    fun constrainIconAndTitle(scope: ConstrainScope) {
        // The trailing mask marks which arguments of the default-argument stub keep their defaults.
        scope.top.linkTo(scope.parent.top)
        // Start sits 10dp past titleRef's end: if titleRef ends at 80dp, this element starts at
        // 90dp.
        scope.start.linkTo(titleRef.end, 10.dp)
        scope.width = Dimension.fillToConstraints
    }
}
