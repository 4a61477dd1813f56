/*
 * Builds the rows of a settings screen in Compose. SettingItem lays out a fixed-height clickable
 * row: title, an optional icon, a flexible gap, then an optional trailing element. The arrow,
 * switch and tick variants only fill the trailing slot and forward clicks. The caller owns the
 * checked state, and the rows just report the state a tap asks for.
 */
package com.tencent.qqmusicpad.activity.setting.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.tencent.qqmusicpad.R
import theme.switchTrackColor

/**
 * A transparent divider 5dp high, used only as vertical spacing between groups of rows.
 */
@Composable
fun SettingDivider() {
    Divider(
        modifier = Modifier.height(5.dp),
        color = Color.Transparent,
    )
}


@Composable
fun SettingItem(
    title: String,
    icon: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    onClick: () -> Unit = {},
) =
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(43.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The fixed 15dp boxes at both ends act as side padding, and the 5dp box separates the
        // title from the icon.
        Box(modifier = Modifier.width(15.dp))
        Text(text = title)
        Box(modifier = Modifier.width(5.dp))
        icon?.invoke()

        // Weight 1f takes all leftover width, which pushes the trailing element to the right edge
        // whatever the title length.
        Spacer(modifier = Modifier.weight(1f))

        trailing?.invoke()
        Box(modifier = Modifier.width(15.dp))
    }

@Composable
fun SettingItemWithRightArrow(
    title: String,
    onItemClick: () -> Unit,
) {
    SettingItem(
        title = title,
        trailing = {
            Icon(Icons.Filled.KeyboardArrowRight, contentDescription = null)
        },
        onClick = onItemClick
    )
}

@Composable
fun SettingItemWithSwitch(
    switchTitle: String,
    checked: Boolean,
    onItemClick: (Boolean) -> Unit,
) {
    // Both the switch and the row report the new desired value: the row passes !checked, so with
    // checked false either tap sends true. The switch changes only after the caller passes a new
    // checked value.
    SettingItem(
        title = switchTitle,
        trailing = {
            Switch(
                checked = checked,
                onCheckedChange = { onItemClick(it) },
                colors = getSwitchColor()
            )
        },
        onClick = { onItemClick(!checked) }
    )
}

@Composable
fun SettingItemWithTick(
    title: String,
    onItemClick: () -> Unit,
    checked: Boolean
) {
    SettingItem(
        title = title,
        trailing = {
            if (checked) {
                Image(
                    painterResource(R.drawable.pop_menu_item_mark),
                    ""
                )
            }
        },
        onClick = onItemClick
    )
}

@Composable
fun getSwitchColor(): SwitchColors {
    // The thumb is white in both states, and the checked track uses the theme colour at full
    // alpha. The unchecked track keeps the SwitchDefaults colour.
    return SwitchDefaults.colors(
        checkedThumbColor = Color.White,
        checkedTrackColor = MaterialTheme.colors.switchTrackColor(),
        checkedTrackAlpha = 1.0f,
        uncheckedThumbColor = Color.White
    )
}
