package com.tencent.qqmusiccar.v3.desk

import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies each lyric size emission to the content view, the lyric layout and the floating window,
 * in that order.
 */
class LyricSizeCollector(
    private val widget: DeskSpectrumStyleViewWidget
) : FlowCollector<DeskLyricViewModel.LyricSizeData> {
    override suspend fun emit(data: DeskLyricViewModel.LyricSizeData) {
        applyLyricSize(data)
    }

    private fun applyLyricSize(data: DeskLyricViewModel.LyricSizeData) {
        val maxWidth = data.lyricSize().width()
        // Fall back to a default width while the lyric layout has not been measured yet.
        val minWidth = if (widget.lyricLayout.measuredWidth == 0) {
            175.dpToPxInt()
        } else {
            widget.lyricLayout.measuredWidth
        }
        widget.lyricContentView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            width = maxWidth
        }
        widget.lyricLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // The layout may be wider than its content but stays between the current measured
            // width and the view model's maximum; coerceIn throws if the minimum exceeds the
            // maximum.
            width = maxWidth.coerceIn(minWidth, widget.lyricViewModel.maxLyricWidth())
        }
        widget.windowLayoutParams.width =
            maxWidth.coerceIn(minWidth, widget.lyricViewModel.maxLyricWidth())
        // The window is relaid only after its width is set, then listeners are told the size
        // changed.
        widget.updateWindowLayout()
        widget.onLyricSizeUpdated()
    }
}
