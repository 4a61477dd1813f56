/*
 * Places an element 10 dp after titleRef's end and 10 dp below coverRef's bottom; no width or end
 * constraint is set here.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference as ConstrainedRef
import androidx.compose.ui.unit.Dp

internal class SubtitleLayoutConstraints(
    private val titleRef: ConstrainedRef,
    private val coverRef: ConstrainedRef
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(titleRef.end, Dp(10f))
        scope.top.linkTo(coverRef.bottom, Dp(10f))
    }
}
