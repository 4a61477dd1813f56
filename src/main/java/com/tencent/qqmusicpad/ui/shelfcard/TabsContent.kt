/*
 * Draws the song list page's two tab labels side by side inside a ConstraintLayout scope, with a
 * thin divider between them. The first label passes true to onTabSelected and the second passes
 * false. The current tab decides which label is drawn black; the other is drawn gray.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

/**
 * 歌单页顶部的 “自建歌单 | 收藏歌单” 标签栏。
 */
private class TabsContent(
    private val scope: ConstraintLayoutScope,
    private val onLayoutChanged: () -> Unit,
    private val onTabSelected: (Boolean) -> Unit,
    private val tab: SongListPageTab
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        with(scope) {
            // The three references chain the row from left to right: first label, divider, second
            // label.
            val (firstRef, secondRef, thirdRef) = createRefs()
            Text(
                "自建歌单",
                modifier = Modifier
                    .clickable { onTabSelected(true) }
                    .constrainAs(firstRef) {
                        // Only the first label is tied to the parent; the others follow it, so
                        // moving it moves the whole row.
                        top.linkTo(parent.top, margin = 10.dp)
                    },
                style = TextStyle(
                    color = if (tab == SongListPageTab.MY) Color.Black else Color.Gray,
                    fontSize = 20.sp
                ),
            )

            // A 1dp by 17dp translucent black bar, top-aligned with the first label and starting
            // at its end.
            Spacer(
                modifier = Modifier
                    .background(Color(0x14000000))
                    .size(width = 1.dp, height = 17.dp)
                    .padding(horizontal = 10.dp)
                    .constrainAs(secondRef) {
                        top.linkTo(firstRef.top)
                        start.linkTo(firstRef.end)
                    }
            )

            Text(
                "收藏歌单",
                modifier = Modifier
                    .clickable { onTabSelected(false) }
                    .constrainAs(thirdRef) {
                        // Aligned to the divider's top, which itself matches the first label's
                        // top.
                        top.linkTo(secondRef.top)
                        start.linkTo(secondRef.end)
                    },
                style = TextStyle(
                    color = if (tab == SongListPageTab.COLLECTION) Color.Black else Color.Gray,
                    fontSize = 20.sp
                ),
            )
        }
    }
}
