package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

internal object SelectionMarkConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainSelectionMark(scope)
    }

    /**
     * Centres the mark vertically in the parent, then pins it to the parent's end edge.
     */
    fun constrainSelectionMark(scope: ConstrainScope) {
        // The trailing mask marks which arguments of the default-argument stub keep their defaults.
        scope.centerVerticallyTo(scope.parent)
        scope.end.linkTo(scope.parent.end)
    }
}
