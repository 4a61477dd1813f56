/*
 * Marks IFunctionHandleLogic handlers meant for log analysis, redeclaring handleFunction with the
 * same nullable signature.
 */
package com.tencent.qqmusic.innovation.common.logging

import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

interface IMLogAnalyzeLogic : IFunctionHandleLogic {

    override fun handleFunction(data: MethodCallData?, arg: Any?): Any?

}
