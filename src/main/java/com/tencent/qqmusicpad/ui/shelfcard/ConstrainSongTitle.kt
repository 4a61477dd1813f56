package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import com.tencent.qqmusic.entity.song.SongInfo
import androidx.constraintlayout.compose.ConstrainedLayoutReference as ConstrainedRef
import androidx.compose.ui.unit.Dp

internal class ConstrainSongTitle(
    private val indexRef: ConstrainedRef,
    private val info: SongInfo,
    private val mvRef: ConstrainedRef,
    private val plainRef: ConstrainedRef
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(indexRef.end, Dp(10f))
        // hasMvId() is read each time invoke runs. It picks which ref this link targets, and the gap
        // is 10 dp either way.
        if (info.hasMvId()) {
            scope.end.linkTo(mvRef.start, Dp(10f))
        } else {
            scope.end.linkTo(plainRef.start, Dp(10f))
        }
        scope.width = Dimension.fillToConstraints
    }
}
