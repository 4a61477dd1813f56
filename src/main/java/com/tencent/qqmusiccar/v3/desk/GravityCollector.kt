/*
 * Receives gravity strings from a flow, logs each one and passes it on to the widget's lyric
 * gravity update.
 */
package com.tencent.qqmusiccar.v3.desk

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.flow.FlowCollector

class GravityCollector(
    private val widget: DeskSpectrumStyleViewWidget
) : FlowCollector<String> {
    override suspend fun emit(gravity: String) {
        applyGravity(gravity)
    }

    private fun applyGravity(gravity: String) {
        // The INIT value is dropped, so it neither logs nor changes the widget.
        if (gravity == "INIT") return
        MLog.i("DeskSpectrumStyleViewWidget", "updateSpectrumLyricLayout gravity: $gravity")
        widget.updateLyricGravity(gravity)
    }
}
