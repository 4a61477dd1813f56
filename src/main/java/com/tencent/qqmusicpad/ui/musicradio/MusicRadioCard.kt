/*
 * Draws one radio tile as a vertical column with the cover image above a single-line title, both
 * centered horizontally. Only the cover image reacts to taps, passing the tile's Radio to
 * clickHandler. The title's font size comes from the LocalDimens composition local.
 */
package com.tencent.qqmusicpad.ui.musicradio

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.tencent.qqmusicpad.LocalDimens
import cp.Radio
import dev.chrisbanes.accompanist.coil.CoilImage

// 磁贴
@Composable
fun MusicRadioCard(
    data: Radio,
    modifier: Modifier = Modifier,
    clickHandler: ((Radio) -> Unit)

) {
    // The caller's modifier sets the tile's width, and the square image then takes its height from
    // that width.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // aspectRatio(1f) makes the cover square, and the rounded clip is applied before clickable
        // so the tap ripple stays inside the corners.
        CoilImage(
            data.coverUrl, modifier = Modifier
                .aspectRatio(1f)
                .clip(RoundedCornerShape(5.dp))
                .clickable {
                    // Only the cover image is tappable, so tapping the title does nothing.
                    clickHandler(data)
                },
            fadeIn = true
        )

        // A transparent divider acts as a 3dp gap between the cover and the title; long titles are
        // cut to one line with an ellipsis.
        Divider(Modifier.height(3.dp), color = Color.Transparent)

        // 磁贴名
        Text(
            text = data.title,
            fontSize = LocalDimens.current.textSize,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
