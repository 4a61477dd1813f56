/*
 * Collects lyricSizeFlow into a LyricSizeCollector for this widget, suspending while it runs.
 */
package com.tencent.qqmusiccar.v3.desk

suspend fun DeskSpectrumStyleViewWidget.collectLyricSize() {
    viewModel.lyricSizeFlow.collect(LyricSizeCollector(this))
}
