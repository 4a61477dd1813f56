package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class PlayAllLineEndConstraints(
    private val endRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainEndToParent(scope)
    }

    /**
     * Ends the line at the given reference with no gap, then centres it in the parent.
     */
    fun constrainEndToParent(scope: ConstrainScope) {
        // The trailing mask marks which arguments of the default-argument stub keep their defaults.
        scope.start.linkTo(endRef.end)
        scope.centerVerticallyTo(scope.parent)
    }
}
