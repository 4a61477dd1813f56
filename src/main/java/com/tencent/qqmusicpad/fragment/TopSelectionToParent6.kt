package com.tencent.qqmusicpad.fragment

import androidx.constraintlayout.compose.ConstrainScope

object TopSelectionToParent6 {
    /**
     * Centres the element vertically on the parent, as each entry of the top selections row is placed.
     */
    fun constrainToParent(scope: ConstrainScope) {
        scope.centerVerticallyTo(scope.parent)
    }
}
