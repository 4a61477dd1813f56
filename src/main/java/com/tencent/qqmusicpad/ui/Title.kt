/*
 * Draws a shelf's title as bold 22 sp text with a transparent spacer below it, using paddings and
 * heights from LocalDimens; shelves without a title render nothing.
 */
package com.tencent.qqmusicpad.ui

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qqmusicpad.LocalDimens
import model.ShelfData

@Composable
fun Title(shelf: ShelfData, showPadding: Boolean = true) {
    // TextUtils.isEmpty also treats a null title as empty, so the composable emits nothing in that
    // case.
    if (TextUtils.isEmpty(shelf.title)) return
    val shelfPadding = LocalDimens.current.shelfPadding
    val dividerHeight = LocalDimens.current.dividerHeight
    Column(
        modifier = Modifier.padding(start = if (showPadding) shelfPadding else 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = shelf.title, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        // The divider is transparent, so it only adds a gap of dividerHeight below the text.
        Divider(modifier = Modifier.height(dividerHeight), color = Color.Transparent)
    }
}
