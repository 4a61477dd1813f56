package com.tencent.qqmusicpad.fragment

import androidx.constraintlayout.compose.ConstrainScope

object IttIconToParent {
    /**
     * Applies f to the scope with the result of j, for the icon's parent constraint.
     */
    fun constrainToParent(scope: ConstrainScope) {
        scope.f(scope.j())
    }
}
