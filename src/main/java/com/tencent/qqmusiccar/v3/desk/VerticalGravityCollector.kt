package com.tencent.qqmusiccar.v3.desk

import com.tencent.qqmusic.innovation.common.logging.MLog

import kotlinx.coroutines.flow.FlowCollector

/**
 * 垂直重心变化收集器
 */
internal class VerticalGravityCollector(private val widget: DeskNormalStyleViewWidget) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        // "INIT" is skipped so no layout is applied before a real gravity value arrives.
        if (value != "INIT") {
            MLog.i(
                "DeskNormalStyleViewWidget",
                "updateNormalLyricVerticalLayout Verticalgravity: $value"
            )
            widget.applyLayout(value)
        }
    }
}
