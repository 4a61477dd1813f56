/*
 * Pins an element's start edge to the parent's start; no other constraint is set.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainSongIndex : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
    }
}
