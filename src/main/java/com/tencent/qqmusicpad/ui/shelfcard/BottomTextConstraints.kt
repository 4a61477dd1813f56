/*
 * Builds a constraint block that places an item's end edge 15dp before the start of the given
 * image reference.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal object BottomTextConstraints {
    fun create(imageRef: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
        return { constraints ->
            constraints.end.linkTo(imageRef.start, margin = 15.dp)
        }
    }
}
