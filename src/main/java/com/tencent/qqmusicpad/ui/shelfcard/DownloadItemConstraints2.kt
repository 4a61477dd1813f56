package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import b2.c_2
import b2.i_2
import b2.n_2
import z1.g_2

internal class DownloadItemConstraints2(
    private val titleRef: c_2,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainIconAndTitle(scope)
    }

    /**
     * Pins the icon's start to the parent and its end to the title with a 10 dp gap; width is set
     * last.
     */
    fun constrainIconAndTitle(scope: ConstrainScope) {
        // The trailing mask marks which arguments of the default-argument stub keep their defaults.
        i_2.a_2.a(scope.l(), scope.j().e(), 0f, 0f, 6, null)
        // The 10 dp gap keeps the icon from touching the title reference.
        n_2.a_2.a(scope.k(), titleRef.b(), g_2.g(10f), 0f, 4, null)
        scope.t(Dimension.a.b())
    }
}
