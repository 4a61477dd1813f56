package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * A section's title on the mine page; with [showIcon] an arrow follows it, saying that a tap
 * ([onClick]) opens the section's page.
 */
@Composable
fun TitleWithIcon(title: String, showIcon: Boolean = true, onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier.clickable(enabled = showIcon, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        if (showIcon) {
            Icon(Icons.Filled.KeyboardArrowRight, contentDescription = null)
        }
    }
}
