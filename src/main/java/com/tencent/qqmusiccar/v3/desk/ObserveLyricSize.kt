/*
 * Suspends, handing each lyric size value to a LyricSizeCollector for this widget.
 */
package com.tencent.qqmusiccar.v3.desk

/**
 * 观察窗口歌词字体大小变化
 */
internal suspend fun DeskNormalStyleViewWidget.observeLyricSize() {
    viewModel.lyricSizeFlow.collect(LyricSizeCollector(this))
}
