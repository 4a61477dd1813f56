/*
 * Receives method call records for printing; implementers must supply printExit, while printEntry
 * has a default.
 */
package com.tencent.qqmusic.sdkmethodmonitor.analyze

import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

interface IMethodInfoPrinter {

    /**
     * The default only forwards to SwordProxy when its switch bit is set and otherwise does
     * nothing.
     */
    fun printEntry(data: MethodCallData?){
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[950].toInt() shr 1 and 1) > 0) {
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, data), null, 74802)
        }
    }

    fun printExit(data: MethodCallData?)
}
