package com.tencent.qqmusicpad.fragment

import androidx.constraintlayout.compose.ConstrainScope

object IttIconToParent {
    /**
     * Centres the icon vertically on its parent, as the top selections row places each entry.
     */
    fun constrainToParent(scope: ConstrainScope) {
        scope.centerVerticallyTo(scope.parent)
    }
}
