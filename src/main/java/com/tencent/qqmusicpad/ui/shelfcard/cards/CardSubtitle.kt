/*
 * Shows a single line of subtitle text in white at 60% alpha and 14 sp. The text is inset at both
 * ends by the shared LocalDimens horizontal padding and ends with an ellipsis when it is too long.
 */
package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.tencent.qqmusicpad.LocalDimens

/**
 * textAlign defaults to Left, so callers only pass it to centre or right-align the subtitle.
 */
@Composable
fun CardSubtitle(subtitle: String, textAlign: TextAlign = TextAlign.Left) {
    // This is the same start and end padding that CardTitle uses, so a subtitle lines up under its
    // title.
    val horizontalPadding = LocalDimens.current.horizontalPadding
    Text(
        text = subtitle,
        modifier = Modifier
            .padding(start = horizontalPadding, end = horizontalPadding),
        color = Color.White.copy(alpha = 0.6f),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        textAlign = textAlign,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
