/*
 * Moves the widget's window to each emitted point by writing x and y, then requesting one layout
 * update.
 */
package com.tencent.qqmusiccar.v3.desk

import android.graphics.PointF
import kotlinx.coroutines.flow.FlowCollector

class PositionCollector(
    private val widget: DeskSpectrumStyleViewWidget
) : FlowCollector<PointF> {
    override suspend fun emit(position: PointF) {
        applyPosition(position)
    }

    private fun applyPosition(position: PointF) {
        // toInt truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3.
        widget.windowLayoutParams.x = position.x.toInt()
        widget.windowLayoutParams.y = position.y.toInt()
        widget.updateWindowViewLayout()
    }
}
