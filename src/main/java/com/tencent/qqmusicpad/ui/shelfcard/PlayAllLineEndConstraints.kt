package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import b2.c_2
import b2.n_2

internal class PlayAllLineEndConstraints(
    private val endRef: c_2,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainEndToParent(scope)
    }

    /**
     * Ends the line at the given reference with no gap, then centres it in the parent.
     */
    fun constrainEndToParent(scope: ConstrainScope) {
        // The trailing mask marks which arguments of the default-argument stub keep their defaults.
        n_2.a_2.a(scope.k(), endRef.b(), 0f, 0f, 6, null)
        ConstrainScope.f(scope, scope.j(), 0f, 2, null)
    }
}
