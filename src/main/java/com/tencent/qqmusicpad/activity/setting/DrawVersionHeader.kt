/*
 * Lazy list item for the version header. A full-width ConstraintLayout with a 10 dp top padding
 * hosts DrawVersionContent. It is clickable with VersionHeaderClick. A transparent 5 dp divider
 * then adds empty space under it. The version string reaches the text unchanged.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

internal class DrawVersionHeader(
    private val version: String
) {
    @Composable
    fun LazyItemScope.drawVersionHeader() {
        // Since clickable comes after padding in the chain, the 10 dp top gap lies outside the tap
        // target and its ripple.
        val modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 10.dp)
            .clickable(
                onClick = VersionHeaderClick
            )
        ConstraintLayout(modifier = modifier) {
            DrawVersionContent(
                scope = this,
                version = version
            ).drawVersionContent()
        }
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(5.dp),
            color = Color.Transparent
        )
    }
}
