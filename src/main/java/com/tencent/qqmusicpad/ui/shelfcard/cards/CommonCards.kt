/*
 * Defines four reusable composable lambdas with a RowScope receiver, so each can be passed
 * wherever a row-scoped content slot is expected, such as a menu entry or a button body. The
 * header, add-to-playlist and delete entries stack their content in a Column, while the cancel
 * content is a single bare Text. Only the header and the add-to-playlist entry end with a
 * full-width Divider; the delete entry has none below it.
 */
package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.tencent.qqmusicpad.R

/**
 * Header entry: a label and a divider. The Divider fills the available width, so the Column widens
 * to the space it is given, and the label is centered across that width.
 */
val moreActionsItemContent: @Composable RowScope.() -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Modifier.align overrides the Column's Alignment.Start for this child only.
        Text(
            text = "更多操作",
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally)
        )

        Divider(modifier = Modifier.fillMaxWidth())
    }
}
/**
 * Icon-and-label entry followed by a divider. It has the same layout as deleteItemContent except
 * for that trailing Divider.
 */
val addToPlaylistItemContent: @Composable RowScope.() -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Alignment.Top is the row default, but both children override it with CenterVertically,
        // so the icon and label share a center line.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Padding comes before size, so the icon is 30x30dp but takes 50dp of row width (10 +
            // 30 + 10) and 30dp of height.
            Image(
                painter = painterResource(R.drawable.action_icon_add),
                contentDescription = "",
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .size(30.dp)
                    .align(alignment = Alignment.CenterVertically)
            )

            Text(
                text = "加到歌单",
                modifier = Modifier.align(alignment = Alignment.CenterVertically)
            )
        }

        // Separates this entry from whatever is laid out beneath it.
        Divider(modifier = Modifier.fillMaxWidth())
    }
}
/**
 * Same icon-plus-label row as addToPlaylistItemContent, with a different drawable and label, and
 * no Divider.
 */
val deleteItemContent: @Composable RowScope.() -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(R.drawable.action_icon_delete),
                contentDescription = "",
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .size(30.dp)
                    .align(alignment = Alignment.CenterVertically)
            )

            Text(
                text = "删除",
                modifier = Modifier.align(alignment = Alignment.CenterVertically)
            )
        }
    }
}
/**
 * No Column wrapper, so the Text is placed directly in the receiving RowScope.
 */
val cancelButtonContent: @Composable RowScope.() -> Unit = {
    Text("取消")
}
