/*
 * Each emitted point becomes the window's x and y layout params, then the layout is reapplied.
 */
package com.tencent.qqmusiccar.v3.desk

import android.graphics.PointF

import kotlinx.coroutines.flow.FlowCollector

/**
 * 窗口位置变化收集器
 */
internal class PointCollector(private val widget: DeskNormalStyleViewWidget) : FlowCollector<PointF> {
    override suspend fun emit(value: PointF) {
        // toInt truncates, so 12.9 gives 12.
        widget.windowLayoutParams.x = value.x.toInt()
        widget.windowLayoutParams.y = value.y.toInt()
        widget.updateWindowViewLayout()
    }
}
