package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import b2.c_2
import b2.i_2
import b2.n_2
import z1.g_2

internal class DownloadItemConstraints7(
    private val iconRef: c_2,
    private val textRef: c_2,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainIconAndDetail(scope)
    }

    /**
     * Same layout as the caption row: 6 dp after the icon, 10 dp before the text.
     */
    fun constrainIconAndDetail(scope: ConstrainScope) {
        // The trailing mask marks which arguments of the default-argument stub keep their defaults.
        i_2.a_2.a(scope.l(), iconRef.a(), g_2.g(6f), 0f, 4, null)
        // Keep the 10 dp gap in step with the other download rows so their columns line up.
        n_2.a_2.a(scope.k(), textRef.b(), g_2.g(10f), 0f, 4, null)
        scope.t(Dimension.a.b())
    }
}
