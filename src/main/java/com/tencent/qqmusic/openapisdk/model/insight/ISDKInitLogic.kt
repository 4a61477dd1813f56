/*
 * An IFunctionHandleLogic subtype that only restates the inherited handler.
 */
package com.tencent.qqmusic.openapisdk.model.insight

import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

interface ISDKInitLogic : IFunctionHandleLogic {
    /**
     * Either argument may be null.
     */
    override fun handleFunction(showView: MethodCallData?, extra: Any?): Any?
}
