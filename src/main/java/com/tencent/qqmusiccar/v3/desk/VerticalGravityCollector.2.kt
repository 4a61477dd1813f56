package com.tencent.qqmusiccar.v3.desk

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.flow.FlowCollector

class VerticalGravityCollector(
    private val widget: DeskSpectrumStyleViewWidget
) : FlowCollector<String> {
    override suspend fun emit(verticalGravity: String) {
        applyVerticalGravity(verticalGravity)
    }

    private fun applyVerticalGravity(verticalGravity: String) {
        // The "INIT" starting value is ignored, so vertical gravity changes only on real values;
        // the check is case-sensitive.
        if (verticalGravity == "INIT") return
        MLog.i("DeskSpectrumStyleViewWidget", "updateSpectrumLyricLayout Verticalgravity: $verticalGravity")
        widget.updateLyricVerticalGravity(verticalGravity)
    }
}
