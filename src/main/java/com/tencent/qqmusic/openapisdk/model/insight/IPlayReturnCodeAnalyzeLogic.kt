/*
 * Narrows IFunctionHandleLogic to a distinct type that adds nothing beyond handleFunction.
 */
package com.tencent.qqmusic.openapisdk.model.insight

import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

/**
 * 播放点击 播放错误 回调点
 * */
interface IPlayReturnCodeAnalyzeLogic : IFunctionHandleLogic {
    /**
     * Either argument and the result may be null.
     */
    override fun handleFunction(showView: MethodCallData?, extra: Any?): Any?
}
