package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference as ConstrainedRef
import unit.Dp

internal class ConstrainSongBadge(private val ref: ConstrainedRef) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Keeps a 10 dp gap before ref's start.
        scope.h().linkTo(ref.start, Dp(10f))
        scope.f(scope.j())
    }
}
