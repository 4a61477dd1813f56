/*
 * Re-declares IFunctionHandleLogic.handleFunction unchanged, adding only a distinct type that
 * implementations can target.
 */
package com.tencent.qqmusicsdk.instght

import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

interface IMixingAudioLogic : IFunctionHandleLogic {
    override fun handleFunction(callData: MethodCallData?, extra: Any?): Any?
}
