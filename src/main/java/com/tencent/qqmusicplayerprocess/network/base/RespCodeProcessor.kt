/*
 * Base for handlers tied to a response code. Subclasses implement onHandle, and the companion
 * supplies a processor that does nothing and one that only logs handleCode with a message.
 */
package com.tencent.qqmusicplayerprocess.network.base

import com.lordaren.cyclone.CycloneLog

abstract class RespCodeProcessor {

    companion object {
        const val TAG = "RespCodeProcessor"

        fun empty(): RespCodeProcessor = object : RespCodeProcessor() {
            override fun onHandle() {

            }
        }

        fun printOnly(msg: String): RespCodeProcessor = object : RespCodeProcessor() {
            override fun onHandle() {
                CycloneLog.logger.info(TAG, "[onHandle] code:$handleCode, $msg")
            }
        }
    }

    /**
     * Int.MIN_VALUE stays until a caller assigns a code; printOnly logs whatever value is set.
     */
    var handleCode: Int = Int.MIN_VALUE
    var breakOther: Boolean = true
    var cancelCallback: Boolean = true
    abstract fun onHandle()
}
