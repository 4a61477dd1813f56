/*
 * Two collectors forward vertical gravity strings to a lyric widget, this class for the normal
 * style and Spectrum for the spectrum style; both drop INIT and log the rest.
 */
package com.tencent.qqmusiccar.v3.desk

import com.tencent.qqmusic.innovation.common.logging.MLog

import kotlinx.coroutines.flow.FlowCollector

/**
 * 垂直重心变化收集器
 */
internal class VerticalGravityCollector(private val widget: DeskNormalStyleViewWidget) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value != "INIT") {
            MLog.i(
                "DeskNormalStyleViewWidget",
                "updateNormalLyricVerticalLayout Verticalgravity: $value"
            )
            widget.updateLyricVerticalGravity(value)
        }
    }

    companion object {
        /**
         * Lets VerticalGravityCollector(spectrumWidget) build a Spectrum collector, so callers use
         * one name for both widget types.
         */
        operator fun invoke(widget: DeskSpectrumStyleViewWidget): FlowCollector<String> = Spectrum(widget)
    }

    class Spectrum(
        private val widget: DeskSpectrumStyleViewWidget
    ) : FlowCollector<String> {
        override suspend fun emit(verticalGravity: String) {
            applyVerticalGravity(verticalGravity)
        }

        private fun applyVerticalGravity(verticalGravity: String) {
            // Same INIT filter as the normal-style emit above.
            if (verticalGravity == "INIT") return
            MLog.i("DeskSpectrumStyleViewWidget", "updateSpectrumLyricLayout Verticalgravity: $verticalGravity")
            widget.updateLyricVerticalGravity(verticalGravity)
        }
    }
}
