/*
 * Shows one top-list item as a clickable card holding its cover image at a square aspect ratio.
 */
package com.tencent.qqmusicpad.ui.toplist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import dev.chrisbanes.accompanist.coil.CoilImage
import toplistmodel.TopListGroup

@Composable
fun TopListCard(data: TopListGroup.TopListItem, modifier: Modifier = Modifier, handler: (TopListGroup.TopListItem) -> Unit) {
    Card(
        modifier = modifier.clickable {
            handler(data)
        }
    ) {
        CoilImage(
            data = data.coverUrl,
            modifier = Modifier
                .aspectRatio(1f),
            fadeIn = true
        )
    }
    
}
