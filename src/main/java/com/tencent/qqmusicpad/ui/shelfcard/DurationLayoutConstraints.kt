/*
 * Places an element 8 dp after subtitleRef's end and 10 dp below coverRef's bottom, sized to its
 * content.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainedLayoutReference as ConstrainedRef
import androidx.compose.ui.unit.Dp

internal class DurationLayoutConstraints(
    private val subtitleRef: ConstrainedRef,
    private val coverRef: ConstrainedRef
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(subtitleRef.end, Dp(8f))
        // The top offset matches SubtitleLayoutConstraints, which also sits 10 dp below its cover
        // ref.
        scope.top.linkTo(coverRef.bottom, Dp(10f))
        scope.width = Dimension.preferredWrapContent
    }
}
