package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qqmusicpad.util.rememberDominantColorState
import content.CardItems
import dev.chrisbanes.accompanist.coil.CoilImage
import model.MusicHallCard
import theming.ColorContrast

@Composable
fun TopListCard(
    card: MusicHallCard,
    modifier: Modifier = Modifier,
    onClick: ((MusicHallCard) -> Unit)? = null,
) {
    val primaryColor = MaterialTheme.colors.primary
    // Only accept extracted colors that contrast enough with the theme color
    val dcs = rememberDominantColorState { color ->
        ColorContrast.contrastRatio(color, primaryColor) >= 3.0f
    }

    // Keyed on the image URL, so colors are re-extracted only when imageUrl changes, and a running
    // extraction is cancelled when it does.
    LaunchedEffect(card.imageUrl) {
        dcs.updateColorsFromImageUrl(card.imageUrl)
    }

    Row(modifier = modifier
        .clip(RoundedCornerShape(5.dp))
        .background(dcs.backgroundColor)
        .clickable { onClick?.invoke(card) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CoilImage(card.imageUrl)
        TextDivider()
        Column(modifier = Modifier.weight(1f).padding(start = 5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // Title part is drawn larger and bold, followed by the subtitle
            Text(
                buildAnnotatedString {
                    append(card.title + card.subtitle)
                    // Bold 18sp covers only the first title.length characters, the rest of the line
                    // keeps the 16sp default; if the title is empty no range is styled.
                    addStyle(SpanStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold), 0, card.title.length)
                },
                color = dcs.onColor,
                fontSize = 16.sp,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(2.dp))
            val itemsData = card.items
            // Rows are drawn only for the ItemList variant; any other items data leaves just the
            // title line.
            if (itemsData is CardItems.ItemList) {
                // The "0" prefix is literal, so ranks 1–9 read "01".."09" but a tenth item reads
                // "010"; each row is cut to one line with an ellipsis.
                itemsData.items.forEachIndexed { index, item ->
                    Text("0${index + 1} ${item.title} ${item.subtitle}",
                        color = dcs.onColor,
                        fontSize = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1)
                }
            }
        }
    }
}
