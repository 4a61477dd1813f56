/*
 * Draws a full-width, pill-shaped button whose colours default to palette entries read from the
 * current MaterialTheme.
 */
package com.tencent.qqmusicpad.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import palette.buttonBackgroundColor
import palette.buttonTextColor

@Composable
fun RoundSoildButton(
    title: String,
    onClick: () -> Unit,
    backgroundColor: Color = MaterialTheme.colors.buttonBackgroundColor,
    textColor: Color = MaterialTheme.colors.buttonTextColor
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(35.dp)
            .padding(horizontal = 10.dp)
            .clip(CircleShape)
            .background(backgroundColor)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text = title, color = textColor)
    }
}
