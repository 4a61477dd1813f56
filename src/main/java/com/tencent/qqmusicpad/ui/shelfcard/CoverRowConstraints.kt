/*
 * Constraint block that places an element to the right of card, aligns its top with card's top,
 * and sizes its height to its content.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class CoverRowConstraints(
    private val card: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(card.top)
        p1.start.linkTo(card.end, 10.dp)
        // The height follows the content instead of stretching between anchors.
        p1.height = Dimension.wrapContent
    }

}
