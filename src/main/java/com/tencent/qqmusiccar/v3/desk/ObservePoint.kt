/*
 * Suspends, passing each position from the view model to a PointCollector.
 */
package com.tencent.qqmusiccar.v3.desk

/**
 * 观察窗口位置变化
 */
internal suspend fun DeskNormalStyleViewWidget.observePoint() {
    viewModel.position.collect(PointCollector(this))
}
