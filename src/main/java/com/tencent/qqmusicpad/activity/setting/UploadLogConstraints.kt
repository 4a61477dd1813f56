/*
 * Reusable ConstrainScope block that centers the constrained composable both horizontally and
 * vertically in its parent.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.constraintlayout.compose.ConstrainScope

object UploadLogConstraints : (ConstrainScope) -> Unit {

    private fun ConstrainScope.centerInParent() {
        centerTo(parent)
    }

    override fun invoke(scope: ConstrainScope) = with(scope) {
        centerInParent()
    }
}
