/*
 * A separate IFunctionHandleLogic subtype that only restates handleFunction.
 */
package com.tencent.qqmusic.openapisdk.model.insight

import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

/***
 * 音乐播放器调用 逻辑入口
 */
interface IPlayerCommandErrorLogic : IFunctionHandleLogic {
    /**
     * Implementations must cope with null call data and extra.
     */
    override fun handleFunction(showView: MethodCallData?, extra: Any?): Any?
}
