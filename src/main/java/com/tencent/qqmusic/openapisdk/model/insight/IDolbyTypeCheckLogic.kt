/*
 * A distinct IFunctionHandleLogic subtype; its only member restates the inherited handler.
 */
package com.tencent.qqmusic.openapisdk.model.insight

import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

/**
 * 分析杜比是否能正常运行的 逻辑入口
 * */
interface IDolbyTypeCheckLogic : IFunctionHandleLogic {
    /**
     * Both arguments and the returned value may be null.
     */
    override fun handleFunction(showView: MethodCallData?, extra: Any?): Any?
}
