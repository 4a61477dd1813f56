/*
 * Narrows IFunctionHandleLogic to its own type without adding any new behavior.
 */
package com.tencent.qqmusic.openapisdk.model.insight

import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

/**
 * 网络调用逻辑入口
 * */
interface INetWorkCallPointLogic : IFunctionHandleLogic {
    /**
     * Implementations must cope with a null call record.
     */
    override fun handleFunction(showView: MethodCallData?, extra: Any?): Any?
}
