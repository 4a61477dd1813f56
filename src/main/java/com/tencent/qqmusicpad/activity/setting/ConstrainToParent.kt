/*
 * Stateless singleton constraint block that centers an element horizontally within its parent
 * ConstraintLayout.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainToParent : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(scope.parent)
    }
}
