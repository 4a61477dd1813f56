/*
 * Constraint block that only centers an element horizontally against its parent. It makes no top
 * or bottom link of its own.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.constraintlayout.compose.ConstrainScope

private object NativeSongPagePlayAllTop : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = linkToParentTop(constrainAs)
    private fun linkToParentTop(constrainAs: ConstrainScope) {
        constrainAs.centerHorizontallyTo(constrainAs.parent)
    }
}
