/*
 * A separate IFunctionHandleLogic subtype, kept apart by type, with no extra members.
 */
package com.tencent.qqmusic.openapisdk.model.insight

import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

/**
 * 播放错误码 逻辑入口
 * */
interface IPlayErrorCodeLogic : IFunctionHandleLogic {
    /**
     * Implementations must handle null call data and extra.
     */
    override fun handleFunction(showView: MethodCallData?, extra: Any?): Any?
}
