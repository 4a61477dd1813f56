package com.tencent.qqmusiccar.v3.desk

import android.view.ViewGroup

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.ext.dpToPxInt

import kotlinx.coroutines.flow.FlowCollector

/**
 * 歌词尺寸变化时更新歌词布局宽度。
 * - 下限：控制区宽度（未测量时取 175dp）
 * - 上限：view 模型提供的最大宽度
 * */
internal class LyricSizeCollector(
    private val widget: DeskNormalStyleViewWidget
) : FlowCollector<DeskLyricViewModel.LyricSizeData> {
    override suspend fun emit(value: DeskLyricViewModel.LyricSizeData) {
        onLyricSizeChanged(value)
    }

    private suspend fun onLyricSizeChanged(data: DeskLyricViewModel.LyricSizeData) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1165].toInt() and 1) > 0) {
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(data), this, 31721).let { if (it.isSupported) return }
        }

        MLog.i("DeskNormalStyleViewWidget", "onFontSizeState collect:${data.sizeInfo()}")

        val targetLyricWidth = data.sizeInfo().width()

        val lp = widget.lyricLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Before the first measure the width is 0, so 175dp is used as the lower bound.
        val currentCtrlWidth = widget.ctrlLayout.measuredWidth.let { if (it == 0) 175.dpToPxInt() else it }
        // coerceIn throws if this is smaller than the controller width, so the maximum must be at
        // least that width.
        val maxLyricWidth = widget.viewModel.maxLyricWidth()

        // 限制在控制区宽度与最大宽度之间
        lp.width = targetLyricWidth.coerceIn(currentCtrlWidth, maxLyricWidth)

        widget.lyricLayout.layoutParams = lp
        widget.runEnterBackground()
    }

}
