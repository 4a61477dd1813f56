/*
 * Constraint block that places an element 6dp below firstRef and stretches it between secondRef
 * and thirdRef, with a 10dp gap on each side.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

internal class DownloadItemConstraints3(
    private val firstRef: ConstrainedLayoutReference,
    private val secondRef: ConstrainedLayoutReference,
    private val thirdRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainRowWithThreeParts(scope)
    }

    fun constrainRowWithThreeParts(scope: ConstrainScope) {
        // The trailing mask marks which arguments of the default-argument stub keep their defaults.
        scope.top.linkTo(firstRef.bottom, 6.dp)
        scope.start.linkTo(secondRef.end, 10.dp)
        scope.end.linkTo(thirdRef.start, 10.dp)
        // Width fills the span between the two horizontal links: with secondRef ending at 40dp and
        // thirdRef starting at 200dp, width is 200 − 10 − (40 + 10) = 140dp.
        scope.width = Dimension.fillToConstraints
    }
}
