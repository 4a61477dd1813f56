/*
 * Places one element 10 dp before the start of ref and centres it vertically within the parent.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference as ConstrainedRef
import androidx.compose.ui.unit.Dp

internal class ConstrainSongBadge(private val ref: ConstrainedRef) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Only the end edge is tied horizontally, so the element grows leftward from ref.
        scope.end.linkTo(ref.start, Dp(10f))
        scope.centerVerticallyTo(scope.parent)
    }
}
