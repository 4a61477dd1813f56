/*
 * Wraps a LazyColumn with an overlay scrollbar thumb: an 80dp gray bar that slides down a track as
 * the first visible index grows and shows only while the user drags. The list's LazyListState
 * drives both parts. Its layout info, read on each recomposition, sets the thumb position, which a
 * transition animates. Its drag interactions set the thumb's visibility, and a Handler hides it
 * three seconds after a drag ends.
 */
package com.tencent.qqmusicpad.ui.widget

import android.os.Handler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import log.Logger
import util.DpUtil

/**
 * All parameters except the three paddings pass straight to the inner LazyColumn. contentPadding
 * only sets the item count needed to show the thumb, and verticalPadding is subtracted from the
 * first visible index before it is mapped onto the track.
 */
@Composable
fun LazyColumn2(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: Int = 0,
    verticalPadding: Int = 0,
    contentPaddingDp: PaddingValues = PaddingValues(all = 0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) {
        Arrangement.Top
    } else {
        Arrangement.Bottom
    },
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    content: LazyListScope.() -> Unit
) {
    // Track length in px: the viewport minus the 80dp scrollbar thumb
    val scrollbarHeightDp =
        state.layoutInfo.viewportEndOffset - state.layoutInfo.viewportStartOffset - DpUtil.dpToPx(80f)
    val visibleCount = state.layoutInfo.visibleItemsInfo.size
    val totalCount = state.layoutInfo.totalItemsCount

    var scrollbarVisibile by remember { mutableStateOf(false) }
    // The thumb is drawn only when totalCount reaches this value; with the default contentPadding
    // of 0, any count qualifies.
    val minTotalCount = contentPadding + 0
    val handler = remember { Handler() }
    val hideDelayMillis = 3000L // 延迟时间，单位为毫秒
    // Remembered so that removeCallbacks gets the same Runnable instance that was posted; a new
    // one on each recomposition would never match the pending hide.
    val hideRunnable = remember {
        Runnable { scrollbarVisibile = false }
    }

    // Keyed on the interaction source, so collection restarts if a different list state is passed
    // in.
    LaunchedEffect(state.interactionSource) {
        state.interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is DragInteraction.Start -> {
                    handler.removeCallbacks(hideRunnable)
                    scrollbarVisibile = true
                }
                is DragInteraction.Stop -> {
                    // Cancelling first leaves a single pending hide, so the 3 second countdown
                    // runs from the latest drag end.
                    handler.removeCallbacks(hideRunnable)
                    handler.postDelayed(hideRunnable, hideDelayMillis)
                }
            }
        }
    }

    // The target is the first visible index as a float, so the mapping below divides in floating
    // point and the thumb glides between positions. Example: index 20, verticalPadding 0, 50 items
    // with 10 visible and a 400dp track give 20 / 40 * 400 = 200dp.
    val transition = updateTransition(state.firstVisibleItemIndex.toFloat())
    // Maps the first visible index onto the scrollbar track
    val offsetDp by transition.animateDp(label = "DpAnimation") { index ->
        if (totalCount >= minTotalCount) {
            ((index - verticalPadding) / (totalCount - visibleCount) * DpUtil.pxToDp(scrollbarHeightDp)).dp
        } else {
            0.dp
        }
    }

    // Logs the computed offset and both counts on every recomposition.
    Logger.d("LazyColumn2", "padding= ${offsetDp}" + " total" + totalCount + " visibleCount" + visibleCount)

    ConstraintLayout(modifier = modifier) {
        val (scrollbar, list) = createRefs()

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
            contentPadding = contentPaddingDp,
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
            flingBehavior = flingBehavior,
            content = content
        )

        // A negative offset, which happens when the first visible index is below verticalPadding,
        // hides the thumb instead of placing it above the track.
        if (totalCount >= minTotalCount && offsetDp.value >= 0f) {
            // zIndex 1 draws the thumb over the list. Only its top is constrained, 2dp below the
            // parent, and the offset then moves it down the track.
            Row(
                modifier = Modifier
                    .zIndex(1f)
                    .constrainAs(scrollbar) {
                        top.linkTo(parent.top, 2.dp)
                    }
                    .offset(y = offsetDp)
                    .height(80.dp)
                    .width(4.dp)
                    .clip(RoundedCornerShape(2.dp))
            ) {
                // Only the gray fill fades; the 80 by 4 dp Row stays in place while the thumb is
                // hidden.
                AnimatedVisibility(
                    visible = scrollbarVisibile,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Gray)
                    )
                }
            }
        }
    }
}
