package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import b2.n_2

internal object SelectionMarkConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainSelectionMark(scope)
    }

    /**
     * Centres the mark in the parent, then pins it to the parent's bottom edge.
     */
    fun constrainSelectionMark(scope: ConstrainScope) {
        // The trailing mask marks which arguments of the default-argument stub keep their defaults.
        ConstrainScope.f(scope, scope.j(), 0f, 2, null)
        n_2.a_2.a(scope.h(), scope.j().b(), 0f, 0f, 6, null)
    }
}
