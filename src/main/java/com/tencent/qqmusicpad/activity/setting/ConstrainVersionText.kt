/*
 * Places an element 5 dp below a given reference and centers it horizontally in the parent.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainVersionText(
    private val ref: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Linking to the reference's bottom edge makes this element move when the referenced
        // element's height changes.
        scope.top.linkTo(ref.bottom, 5.dp)
        scope.centerHorizontallyTo(scope.parent)
    }
}
