/*
 * Resizes the lyric layout whenever the view model emits new size data. For the normal widget, the
 * width from sizeInfo() is clamped between the control area's measured width and the view model's
 * maximum. The Spectrum variant, reached through the companion invoke, sizes the content view
 * exactly and clamps both the layout and the window width between 175dp and the maximum.
 */
package com.tencent.qqmusiccar.v3.desk

import android.view.ViewGroup

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.ext.dpToPxInt

import kotlinx.coroutines.flow.FlowCollector
import androidx.core.view.updateLayoutParams

/**
 * 歌词尺寸变化时更新歌词布局宽度。
 * - 下限：控制区宽度（未测量时取 175dp）
 * - 上限：view 模型提供的最大宽度
 * */
internal class LyricSizeCollector(
    private val widget: DeskNormalStyleViewWidget
) : FlowCollector<LyricSizeData> {
    override suspend fun emit(value: LyricSizeData) {
        onLyricSizeChanged(value)
    }

    /**
     * If the switch bit is set and the proxy reports support, the resize is skipped.
     */
    private suspend fun onLyricSizeChanged(data: LyricSizeData) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1165].toInt() and 1) > 0) {
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(data), this, 31721).let { if (it.isSupported) return }
        }

        MLog.i("DeskNormalStyleViewWidget", "onFontSizeState collect:${data.sizeInfo()}")

        val targetLyricWidth = data.sizeInfo().width()

        val lp = widget.lyricLayout.layoutParams as ViewGroup.MarginLayoutParams
        // measuredWidth is 0 before the first measure pass, and 175dp is used then. For example, a
        // 300px control area, a 200px target and a 900px maximum give a width of 300.
        val currentCtrlWidth = widget.ctrlLayout.measuredWidth.let { if (it == 0) 175.dpToPxInt() else it }
        val maxLyricWidth = widget.viewModel.maxLyricWidth()

        // 限制在控制区宽度与最大宽度之间
        lp.width = targetLyricWidth.coerceIn(currentCtrlWidth, maxLyricWidth)

        // Assigning layoutParams again makes the view request a new layout with the new width.
        widget.lyricLayout.layoutParams = lp
        widget.refreshLayout()
    }

    companion object {
        operator fun invoke(widget: DeskSpectrumStyleViewWidget): FlowCollector<LyricSizeData> = Spectrum(widget)
    }

    class Spectrum(
        private val widget: DeskSpectrumStyleViewWidget
    ) : FlowCollector<LyricSizeData> {
        override suspend fun emit(data: LyricSizeData) {
            applyLyricSize(data)
        }

        private fun applyLyricSize(data: LyricSizeData) {
            val maxWidth = data.sizeInfo().width()
            // The default width is the lower bound, so the layout can shrink again.
            val minWidth = 175.dpToPxInt()
            // The content view takes the raw size width, unclamped, even where the layout around
            // it is limited.
            widget.lyricContentView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                width = maxWidth
            }
            widget.lyricLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The layout may be wider than its content but stays between the default width
                // and the view model's maximum; coerceIn throws if the minimum exceeds the
                // maximum.
                width = maxWidth.coerceIn(minWidth, widget.viewModel.maxLyricWidth())
            }
            // The window gets the same clamped width as the layout, so the two stay equal.
            widget.windowLayoutParams.width =
                maxWidth.coerceIn(minWidth, widget.viewModel.maxLyricWidth())
            widget.updateWindowViewLayout()
            widget.onLyricSizeUpdated()
        }
    }
}
