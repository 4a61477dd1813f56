/*
 * Constraint block with the same rules as DownloadItemConstraints5: 6dp below iconRef, 10dp after
 * textRef's end, with width driven by constraints.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

internal class DownloadItemConstraints6(
    private val iconRef: ConstrainedLayoutReference,
    private val textRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainIconAndCaption(scope)
    }

    fun constrainIconAndCaption(scope: ConstrainScope) {
        // The trailing mask marks which arguments of the default-argument stub keep their defaults.
        scope.top.linkTo(iconRef.bottom, 6.dp)
        scope.start.linkTo(textRef.end, 10.dp)
        scope.width = Dimension.fillToConstraints
    }
}
