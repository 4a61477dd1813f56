package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import b2.n_2

internal object SelectItemConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        // Passes flag 2 and null so the margin keeps its default value.
        ConstrainScope.f(constrainScope, constrainScope.j(), 0.0f, 2, null)
        n_2.a_2.a(constrainScope.h(), constrainScope.j().b(), 0.0f, 0.0f, 6, null)
    }
}
