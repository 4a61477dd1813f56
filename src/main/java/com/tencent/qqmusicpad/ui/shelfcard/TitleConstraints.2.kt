package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Builds constraints that hang an element to the left of ref, 10dp inside ref's bottom.
 */
internal object TitleConstraints {
    fun create(ref: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
        return { constraints ->
            constraints.bottom.linkTo(ref.bottom, margin = 10.dp)
            // The element's end sits 10dp before ref's start, so it stays left of ref.
            constraints.end.linkTo(ref.start, margin = 10.dp)
        }
    }
}
