/*
 * Draws a horizontally scrollable row of text tabs, with the selected index held in a caller-owned
 * MutableState, and draws a bar under the selected tab. Tabs hands TabIndicator to
 * ScrollableTabRow, which supplies each tab's position. The bar is offset to the position at
 * state.value. Clicking a tab writes its index into the state before calling onSelect, so the row,
 * text styles and bar all recompose around the new choice.
 */
package com.tencent.qqmusicpad.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.tencent.qqmusicpad.LocalDimens

//选中标签的指示条
@Composable
fun TabIndicator(
    color: Color,
    modifier: Modifier,
) {
    // The bar's thickness comes from LocalDimens, so a provider must be set above this composable.
    val d = LocalDimens.current.tabIndicatorHeight
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize(),
    ) {
        val indicatorRef = createRef()
        Box(
            Modifier
                .fillMaxWidth()
                .constrainAs(indicatorRef) {
                    // Linking to the parent bottom keeps the bar on the bottom edge of the
                    // full-size slot instead of at its top.
                    bottom.linkTo(parent.bottom)
                }
                .height(d)
                .clip(CircleShape)
                .background(color)
        )
    }
}

@Composable
fun Tabs(
    tabs: List<String>,
    state: MutableState<Int>,
    onSelect: (index: Int) -> Unit = {}
) {
    val j = LocalDimens.current.tabHorizontalPadding
    // state.value must lie in 0 until tabs.size, because the indicator reads it[state.value].
    ScrollableTabRow(
        state.value,
        modifier = Modifier.padding(start = j, end = j),
        backgroundColor = Color.Transparent,
        edgePadding = 5.dp,
        indicator = {
            TabIndicator(
                Color(34, 213, 156),
                modifier = with(TabRowDefaults) { Modifier.tabIndicatorOffset(it[state.value]) },
            )
        },
        divider = { },
    ) {
        // Each tab compares its own index with state.value. The selected tab gets 24sp bold text
        // at alpha 0.9, and every other tab gets 20sp normal text at 0.6.
        tabs.forEachIndexed { index, tabTitle ->
            Tab(
                state.value == index,
                onClick = {
                    state.value = index
                    onSelect(index)
                },
                text = {
                    val isSelected = state.value == index
                    val textSize = if (isSelected) 24.sp else 20.sp
                    val fontWeight = if (isSelected) {
                        FontWeight.Bold
                    } else {
                        FontWeight.Normal
                    }
                    val textColor = if (isSelected) {
                        Color.White.copy(alpha = 0.9f)
                    } else {
                        Color.White.copy(alpha = 0.6f)
                    }
                    Text(
                        tabTitle,
                        color = textColor,
                        fontSize = textSize,
                        fontWeight = fontWeight,
                    )
                },
            )
        }
    }
}
