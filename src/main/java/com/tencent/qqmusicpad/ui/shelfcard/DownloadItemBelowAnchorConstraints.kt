package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

internal object DownloadItemBelowAnchorConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainBelowAnchor(scope)
    }

    /**
     * Places the element at the parent's end edge and centres it vertically in the parent.
     */
    fun constrainBelowAnchor(scope: ConstrainScope) {
        // The trailing mask marks which arguments of the default-argument stub keep their defaults.
        scope.end.linkTo(scope.parent.end)
        // Mask 2 keeps the default bias for the centring call.
        scope.centerVerticallyTo(scope.parent)
    }
}
