/*
 * Draws a full-width top bar whose height comes from navigationBarHeight(), with a clickable back
 * arrow pinned to the left and the title centred across the bar.
 */
package com.tencent.qqmusicpad.activity.setting.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.tencent.qqmusicpad.navigationBarHeight

@Composable
fun NavigationBar(title: String, onClick: () -> Unit) {
    ConstraintLayout(modifier = Modifier.fillMaxWidth().height(navigationBarHeight())) {
        val (back, text) = createRefs()
        // Only the icon carries the click handler, so onClick fires for taps on the arrow, not for
        // taps on the title or on empty bar space.
        Icon(Icons.Filled.ArrowBack, "返回", Modifier.constrainAs(back) {
            start.linkTo(parent.start, 10.dp)
            centerVerticallyTo(parent)
        }.clickable(onClick = onClick)
        )
        // Centring on the parent rather than on the space after the icon keeps the title centred
        // on the whole bar, whatever the icon's width.
        Text(title, Modifier.constrainAs(text) {
            centerTo(parent)
        }
        )
    }
}
