/*
 * Builds the content of a drop-down menu with three items, sharing the hinit flag that
 * TopTitleSelectText sets to true and TopTitleClearSelect sets to false. Every item click first
 * sets hinit to false. The first two items then report NATIVE or DOWNLOAD through onTabSelect,
 * while the third reports no tab. A check mark image appears beside whichever of the first two
 * items matches selectTab, so at most one item is marked.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qqmusicpad.R
/**
 * All three values are fixed for each instance, so the check mark compares against selectTab as it
 * was when this object was built.
 */
class TopTitleDropdown(val hinit: MutableState<Boolean>, val onTabSelect: (tab: NativePageTab) -> Unit, val selectTab: NativePageTab) {
        // Called as the drop-down menu's content (a composable function type can't be a supertype).
        @Composable
        operator fun invoke(p1: ColumnScope) {
            // Only delegates; drawDropdownMenu receives the ColumnScope but never uses it.
            drawDropdownMenu(p1)
        }
    @Composable
    fun drawDropdownMenu(dropMenuScope: ColumnScope) {
        // hinit is cleared before onTabSelect runs, and NATIVE is reported even when it is already
        // the selected tab.
        DropdownMenuItem(
            onClick = {
                hinit.value = false
                onTabSelect.invoke(NativePageTab.NATIVE)
            },
            content = {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Row(horizontalArrangement = Arrangement.Start) {
                        Text(
                            text = "本地歌曲",
                            modifier = Modifier.align(Alignment.CenterVertically),
                            color = Color.Black.copy(alpha = 0.9f),
                            fontSize = 14.sp
                        )
                        // Example: with selectTab DOWNLOAD this branch is skipped, and only the
                        // second item gets the 22dp mark, placed 10dp after its label.
                        if (selectTab == NativePageTab.NATIVE) {
                            Image(
                                painter = painterResource(R.drawable.edit_btn_selected),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(start = 10.dp)
                                    .size(22.dp)
                                    .align(Alignment.CenterVertically)
                            )
                        }
                    }
                }
            }
        )
        // Same order as the first item: clear hinit, then report DOWNLOAD.
        DropdownMenuItem(
            onClick = {
                hinit.value = false
                onTabSelect.invoke(NativePageTab.DOWNLOAD)
            },
            content = {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Row(horizontalArrangement = Arrangement.Start) {
                        Text(
                            text = "已下载歌曲",
                            modifier = Modifier.align(Alignment.CenterVertically),
                            color = Color.Black.copy(alpha = 0.9f),
                            fontSize = 14.sp
                        )
                        if (selectTab == NativePageTab.DOWNLOAD) {
                            Image(
                                painter = painterResource(R.drawable.edit_btn_selected),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(start = 10.dp)
                                    .size(22.dp)
                                    .align(Alignment.CenterVertically)
                            )
                        }
                    }
                }
            }
        )
        // This item only clears hinit and selects no tab; its content is the shared lambda-1 from
        // ComposableSingletonsNativeSongPage.
        DropdownMenuItem(onClick = {
            hinit.value = false
        }, content = ComposableSingletonsNativeSongPage.`lambda-1`)
    }
}
