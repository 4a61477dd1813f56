/*
 * A distinct IFunctionHandleLogic subtype whose only member restates the inherited handler.
 */
package com.tencent.qqmusic.openapisdk.model.insight

import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

/**
 * 播放服务 播放Item 逻辑入口
 * */
interface IPlaySetAnalyzeLogic : IFunctionHandleLogic {
    /**
     * Implementations must accept a null call record.
     */
    override fun handleFunction(showView: MethodCallData?, extra: Any?): Any?
}
