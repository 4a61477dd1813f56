/*
 * Forwards ThumbPlayer's log callbacks to MLog at the matching level. Verbose, debug, info and
 * warn messages are written only when the listener was built with loggingEnabled set to true, and
 * that flag defaults to false. Error messages are passed on regardless of the flag. Each method
 * first checks its own bit in SwordSwitches.switches5 and returns without writing anything when
 * SwordProxy supports the call.
 */
package com.tencent.qqmusic.player.log

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.thumbplayer.api.common.ITPLogListener

/**
 * ThumbPlayerInit builds this with the default, so from there only e reaches MLog.
 */
class ThumbPlayerLog(private val loggingEnabled: Boolean = false) : ITPLogListener {

    override fun v(tag: String?, msg: String?) {
        val switcher: ByteArray?  = SwordSwitches.switches5
        if(switcher != null && switcher[395].toInt() shr 3 and 0b1 > 0){
        val proxyResult: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag,msg),this,47964)
        if(proxyResult.isSupported) return
}
        // Tag and message are handed to MLog as received, including nulls.
        if (loggingEnabled) {
            MLog.v(tag, msg)
        }
    }

    override fun d(tag: String?, msg: String?) {
        val switcher: ByteArray?  = SwordSwitches.switches5
        if(switcher != null && switcher[395].toInt() shr 5 and 0b1 > 0){
        val proxyResult: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag,msg),this,47966)
        if(proxyResult.isSupported) return
}
        if (loggingEnabled) {
            MLog.d(tag, msg)
        }
    }

    override fun i(tag: String?, msg: String?) {
        val switcher: ByteArray?  = SwordSwitches.switches5
        if(switcher != null && switcher[395].toInt() shr 6 and 0b1 > 0){
        val proxyResult: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag,msg),this,47967)
        if(proxyResult.isSupported) return
}
        if (loggingEnabled) {
            MLog.i(tag, msg)
        }
    }

    override fun w(tag: String?, msg: String?) {
        val switcher: ByteArray?  = SwordSwitches.switches5
        if(switcher != null && switcher[395].toInt() shr 7 and 0b1 > 0){
        val proxyResult: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag,msg),this,47968)
        if(proxyResult.isSupported) return
}
        if (loggingEnabled) {
            MLog.w(tag, msg)
        }
    }

    override fun e(tag: String?, msg: String?) {
        val switcher: ByteArray?  = SwordSwitches.switches5
        if(switcher != null && switcher[396].toInt() shr 0 and 0b1 > 0){
        val proxyResult: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag,msg),this,47969)
        if(proxyResult.isSupported) return
}
        MLog.e(tag, msg)
    }
}
