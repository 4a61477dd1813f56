package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import b2.c_2
import b2.i_2
import b2.n_2
import z1.g_2

internal class DownloadItemConstraints3(
    private val firstRef: c_2,
    private val secondRef: c_2,
    private val thirdRef: c_2,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainRowWithThreeParts(scope)
    }

    /**
     * Chains three references in one row: 6 dp after the first, 10 dp before the second and third.
     */
    fun constrainRowWithThreeParts(scope: ConstrainScope) {
        // The trailing mask marks which arguments of the default-argument stub keep their defaults.
        i_2.a_2.a(scope.l(), firstRef.a(), g_2.g(6f), 0f, 4, null)
        // Both end links use the same 10 dp gap, so the spacing is symmetric.
        n_2.a_2.a(scope.k(), secondRef.b(), g_2.g(10f), 0f, 4, null)
        n_2.a_2.a(scope.h(), thirdRef.d(), g_2.g(10f), 0f, 4, null)
        // Width comes last, after all anchors exist, so it resolves against them.
        scope.t(Dimension.a.b())
    }
}
