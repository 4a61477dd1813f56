package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import com.tencent.qqmusic.entity.song.SongInfo
import androidx.constraintlayout.compose.ConstrainedLayoutReference as ConstrainedRef
import unit.Dp

internal class ConstrainSongTitle(
    private val indexRef: ConstrainedRef,
    private val info: SongInfo,
    private val mvRef: ConstrainedRef,
    private val plainRef: ConstrainedRef
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.l().linkTo(scope.j().top)
        scope.k().linkTo(indexRef.end, Dp(10f))
        // hasMv() is read each time invoke runs. It picks which ref this link targets, and the gap
        // is 10 dp either way.
        if (info.hasMv()) {
            scope.h().linkTo(mvRef.start, Dp(10f))
        } else {
            scope.h().linkTo(plainRef.start, Dp(10f))
        }
        scope.t(Dimension.a())
    }
}
