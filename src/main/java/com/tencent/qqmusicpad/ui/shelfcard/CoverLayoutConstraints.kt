/*
 * Places an element beside the cover ref: tops aligned, start 10 dp after the cover's end.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainedLayoutReference as ConstrainedRef
import androidx.compose.ui.unit.Dp

internal class CoverLayoutConstraints(private val cover: ConstrainedRef) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(cover.top)
        scope.start.linkTo(cover.end, Dp(10f))
        // preferredWrapContent measures the element at its content width while still respecting
        // any constraints on it.
        scope.width = Dimension.preferredWrapContent
    }
}
