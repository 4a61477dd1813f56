/*
 * Shows a card heading in white at 90% alpha and 16 sp, up to two lines with an ellipsis, inset by
 * the LocalDimens horizontal padding.
 */
package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.tencent.qqmusicpad.LocalDimens

/**
 * fontWeight defaults to Bold. Passing null leaves the weight to the text style.
 */
@Composable
fun CardTitle(title: String, fontWeight: FontWeight? = FontWeight.Bold) {
    // 头部标题
    val horizontalPadding = LocalDimens.current.horizontalPadding
    // maxLines is 2 here and 1 in CardSubtitle, so a title gets a second line before it is
    // truncated.
    Text(
        text = title,
        modifier = Modifier
            .padding(start = horizontalPadding, end = horizontalPadding),
        color = Color.White.copy(alpha = 0.9f),
        fontSize = 16.sp,
        fontWeight = fontWeight,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
    )
}
