package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Stacks the subtitle 3dp above the title and keeps it 10dp left of the image.
 */
internal object SubtitleConstraints {
    fun create(titleRef: ConstrainedLayoutReference, imageRef: ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
        return { constraints: ConstrainScope ->
            constraints.bottom.linkTo(titleRef.top, margin = 3.dp)
            constraints.end.linkTo(imageRef.start, margin = 10.dp)
        }
    }
}
