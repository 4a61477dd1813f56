/*
 * Places an icon 10 dp past the end of the given text reference, vertically centred on the parent,
 * within a ConstraintLayout.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference as ConstrainedRef

class IttIconToText(private val text: ConstrainedRef) {
    fun constrainIconToText(scope: ConstrainScope) {
        scope.start.linkTo(text.end, margin = 10.dp)
        scope.centerVerticallyTo(scope.parent)
    }
}
