package com.tencent.qqmusicpad.activity.setting.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.tencent.qqmusicpad.navigationBarHeight
import d0.a_2

@Composable
fun NavigationBar(title: String, onClick: () -> Unit) {
    ConstraintLayout(modifier = SizeKt.o(SizeKt.n(Modifier, 0.0f, 1, null), navigationBarHeight())) {
        val (back, text) = createRefs()
        // Only the icon takes the click, so the tap target is the icon's bounds, not the whole
        // bar.
        Icon(e0.a_2.a(a_2.a.a()), "返回", Modifier.constrainAs(back) {
            // Start inset is 10.dp from the bar's leading edge.
            start.linkTo(parent.start, 10.dp)
            centerVerticallyTo(parent)
        }.clickable(onClick = onClick)
        )
        Text(title, Modifier.constrainAs(text) {
            // Centered on the whole bar rather than after the icon, so a long title can overlap
            // the back icon.
            centerTo(parent)
        }
        )
    }
}
