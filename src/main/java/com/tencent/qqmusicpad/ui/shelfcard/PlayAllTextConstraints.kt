/*
 * Places an element directly after ref's end with no margin, vertically centred in the parent.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference as ConstrainedRef

internal class PlayAllTextConstraints(private val ref: ConstrainedRef) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(ref.end)
        scope.centerVerticallyTo(scope.parent)
    }
}
