/*
 * Adds nothing beyond IFunctionHandleLogic: handleFunction keeps its signature, so this exists as
 * a separate type.
 */
package com.tencent.qqmusicsdk.instght

import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

interface IPlaybackAssetLoaderLogic : IFunctionHandleLogic {
    override fun handleFunction(callData: MethodCallData?, extra: Any?): Any?
}
