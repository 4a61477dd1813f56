/*
 * Fills a caller-owned ConstraintLayout with the header image and a version line placed under it.
 * Because it receives the layout's scope, drawVersionContent must run inside that layout's content
 * lambda.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.tencent.qqmusicpad.R

internal class DrawVersionContent(
    private val scope: ConstraintLayoutScope,
    private val version: String
) {
    @Composable
    fun drawVersionContent() {
        // Destructuring takes the first two refs from the scope. The image ref is then fed into
        // the text's constraint.
        val (imageRef, textRef) = scope.createRefs()

        Image(
            painter = painterResource(R.drawable.setting_about_header),
            contentDescription = "",
            modifier = with(scope) { Modifier.constrainAs(imageRef, ConstrainToParent) }
        )

        Text(
            text = "版本号：$version",
            modifier = with(scope) {
                // Keying remember on imageRef keeps one constraint object across recompositions
                // until the ref changes.
                Modifier.constrainAs(textRef, remember(imageRef) { ConstrainVersionText(imageRef) })
            }
        )
    }
}
