package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import b2.c_2
import b2.n_2
import z1.g_2

internal class DownloadItemConstraints4(
    private val anchorRef: c_2,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainTrailingText(scope)
    }

    /**
     * Pins the text to the parent, 5 dp from the anchor, and centres it in the parent.
     */
    fun constrainTrailingText(scope: ConstrainScope) {
        // The trailing mask marks which arguments of the default-argument stub keep their defaults.
        n_2.a_2.a(scope.k(), scope.j().d(), 0f, 0f, 6, null)
        // The 5 dp gap is narrower than the 10 dp gap used by sibling rows.
        n_2.a_2.a(scope.h(), anchorRef.d(), g_2.g(5f), 0f, 4, null)
        ConstrainScope.f(scope, scope.j(), 0f, 2, null)
        scope.t(Dimension.a.b())
    }
}
