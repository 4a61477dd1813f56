package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import b2.n_2

internal object DownloadItemBelowAnchorConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainBelowAnchor(scope)
    }

    /**
     * Places the element at the parent's bottom edge and centres it in the parent.
     */
    fun constrainBelowAnchor(scope: ConstrainScope) {
        // The trailing mask marks which arguments of the default-argument stub keep their defaults.
        n_2.a_2.a(scope.h(), scope.j().b(), 0f, 0f, 6, null)
        // Mask 2 keeps the default bias for the centring call.
        ConstrainScope.f(scope, scope.j(), 0f, 2, null)
    }
}
