/*
 * A separate IFunctionHandleLogic subtype that adds no members of its own.
 */
package com.tencent.qqmusic.openapisdk.model.insight

import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

/**
 * 音效调用逻辑入口
 * */
interface IAudioEffectExecuteLogic : IFunctionHandleLogic {
    /**
     * Implementations must accept null call data and extra.
     */
    override fun handleFunction(showView: MethodCallData?, extra: Any?): Any?
}
