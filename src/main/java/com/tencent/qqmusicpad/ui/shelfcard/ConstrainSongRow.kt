/*
 * Places an element 6 dp below indexRef, picking both horizontal anchors when invoked and
 * stretching it between them.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import com.tencent.qqmusic.entity.song.SongInfo
import androidx.constraintlayout.compose.ConstrainedLayoutReference as ConstrainedRef
import kotlin.jvm.internal.Ref
import androidx.compose.ui.unit.Dp

internal class ConstrainSongRow(
    private val indexRef: ConstrainedRef,
    private val flagRef: Ref.IntRef,
    private val titleRef: ConstrainedRef,
    private val titleAltRef: ConstrainedRef,
    private val info: SongInfo,
    private val mvRef: ConstrainedRef,
    private val bottomRef: ConstrainedRef
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(indexRef.bottom, Dp(6f))
        // flagRef is read on each invoke: non-zero anchors after titleRef with 6 dp, zero after
        // titleAltRef with 10 dp.
        if (flagRef.element != 0) {
            scope.start.linkTo(titleRef.end, Dp(6f))
        } else {
            scope.start.linkTo(titleAltRef.end, Dp(10f))
        }
        if (info.hasMvId()) {
            scope.end.linkTo(mvRef.start, Dp(10f))
        } else {
            scope.end.linkTo(bottomRef.start, Dp(10f))
        }
        // Width fills the span between whichever start and end anchors were chosen above.
        scope.width = Dimension.fillToConstraints
    }
}
