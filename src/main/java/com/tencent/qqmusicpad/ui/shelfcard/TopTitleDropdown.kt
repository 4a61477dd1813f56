package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.tencent.qqmusicpad.R
import g0.b0_2
import m1.e_2
import r0.c_2
import v.a_2
import v.d_2
import w0.y_2
import z1.g_2
import z1.r_2

/**
 * Both tab items and the last item write false to hinit on click, so any choice closes the menu.
 */
class TopTitleDropdown(val hinit: b0_2<Boolean>, val onTabSelect: (tab: NativePageTab) -> Unit, val selectTab: NativePageTab) :
    @Composable d_2.() -> Unit {
        @Composable
        override fun invoke(p1: d_2) {
            drawDropdownMenu(p1)
        }
    @Composable
    fun drawDropdownMenu(dropMenuScope: d_2) {
        // Closing happens before onTabSelect so the menu is already dismissed when the tab change
        // recomposes the page.
        DropdownMenuItem(
            onClick = {
                hinit.value = false
                onTabSelect.invoke(NativePageTab.NATIVE)
            },
            content = {
                Column(verticalArrangement = a_2.h(), horizontalAlignment = r0.a_2.h()) {
                    Row(horizontalArrangement = a_2.g()) {
                        Text(
                            text = "本地歌曲",
                            modifier = c_2.align(r0.a_2.f()),
                            color = y_2.b.a().copy(0.9f),
                            fontSize = r_2.e(14)
                        )
                        // The check mark appears only beside the tab equal to selectTab, so at
                        // most one item shows it.
                        if (selectTab == NativePageTab.NATIVE) {
                            Image(
                                painter = e_2.c(R.drawable.edit_btn_selected),
                                contentDescription = "",
                                modifier = c_2
                                    .padding(start = g_2.g(10))
                                    .size(g_2.g(22))
                                    .align(r0.a_2.f())
                            )
                        }
                    }
                }
            }
        )
        // Same layout as the first item; only the label and the tab passed to onTabSelect differ.
        DropdownMenuItem(
            onClick = {
                hinit.value = false
                onTabSelect.invoke(NativePageTab.DOWNLOAD)
            },
            content = {
                Column(verticalArrangement = a_2.h(), horizontalAlignment = r0.a_2.h()) {
                    Row(horizontalArrangement = a_2.g()) {
                        Text(
                            text = "已下载歌曲",
                            modifier = c_2.align(r0.a_2.f()),
                            color = y_2.b.a().copy(0.9f),
                            fontSize = r_2.e(14)
                        )
                        if (selectTab == NativePageTab.DOWNLOAD) {
                            Image(
                                painter = e_2.c(R.drawable.edit_btn_selected),
                                contentDescription = "",
                                modifier = c_2
                                    .padding(start = g_2.g(10))
                                    .size(g_2.g(22))
                                    .align(r0.a_2.f())
                            )
                        }
                    }
                }
            }
        )
        // This item only closes the menu and selects no tab; its content is a prebuilt composable.
        DropdownMenuItem(onClick = {
            hinit.value = false
        }, content = `ComposableSingletons$NativeSongPageKt`.a.a())
    }
}
