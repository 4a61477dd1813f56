/*
 * Shows the default loading indicator at 40 dp, centred in a box that fills the available width; a
 * caller's modifier is applied before fillMaxWidth.
 */
package com.tencent.qqmusicpad.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tencent.qqmusicpad.ui.widget.DefaultLoadingViewComposable

@Composable
fun Loading(modifier: Modifier = Modifier) {
    BoxWithConstraints(contentAlignment = Alignment.Center, modifier = modifier.fillMaxWidth()) {
        DefaultLoadingViewComposable(Modifier.size(40.dp))
    }
}
