/*
 * Constraint block that spans an element from the parent's start to 5dp before anchorRef's start,
 * centred vertically in the parent.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

internal class DownloadItemConstraints4(
    private val anchorRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainTrailingText(scope)
    }

    fun constrainTrailingText(scope: ConstrainScope) {
        // The trailing mask marks which arguments of the default-argument stub keep their defaults.
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(anchorRef.start, 5.dp)
        scope.centerVerticallyTo(scope.parent)
        // Width fills that span: with the parent starting at 0dp and anchorRef starting at 150dp,
        // the element is 145dp wide.
        scope.width = Dimension.fillToConstraints
    }
}
