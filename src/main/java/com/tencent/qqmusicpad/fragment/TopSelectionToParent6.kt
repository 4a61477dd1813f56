package com.tencent.qqmusicpad.fragment

import androidx.constraintlayout.compose.ConstrainScope

object TopSelectionToParent6 {
    /**
     * Applies the scope's j() result through f, as the other parent variants do.
     */
    fun constrainToParent(scope: ConstrainScope) {
        scope.f(scope.j())
    }
}
