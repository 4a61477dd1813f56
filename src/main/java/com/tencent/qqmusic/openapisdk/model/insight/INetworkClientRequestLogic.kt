/*
 * An IFunctionHandleLogic subtype whose only member restates the inherited handleFunction.
 */
package com.tencent.qqmusic.openapisdk.model.insight

import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

/**
 * 开发者接口调用逻辑入口
 * */
interface INetworkClientRequestLogic : IFunctionHandleLogic {
    /**
     * Callers may pass null for either argument and receive null.
     */
    override fun handleFunction(showView: MethodCallData?, extra: Any?): Any?
}
