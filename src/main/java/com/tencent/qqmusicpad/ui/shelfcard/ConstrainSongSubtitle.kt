/*
 * Places an element 10 dp after titleRef's end and aligns its bottom edge with indexRef's bottom
 * edge; no top or width constraint is set.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference as ConstrainedRef
import androidx.compose.ui.unit.Dp

internal class ConstrainSongSubtitle(
    private val indexRef: ConstrainedRef,
    private val titleRef: ConstrainedRef
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(indexRef.bottom)
        scope.start.linkTo(titleRef.end, Dp(10f))
    }
}
