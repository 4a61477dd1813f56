/*
 * Decides which SDK log tags reach the console and prints them. isLoggable admits only three fixed
 * tags, while print does no filtering of its own and sends every message to ConsolePrinter.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.sdklog.IConsolePrinterProxy

object ConsolePrinterProxyImpl : IConsolePrinterProxy {
    override fun isLoggable(tag: String): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1245].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(tag, this, 54761)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The match is exact and case-sensitive, so any other tag, for example "MediaCodec",
        // returns false.
        return tag == "MediaCodecDecoder" || tag == "AudioTrackHandler" || tag ==
            "PlayStuckTraceWatch"
    }

    override fun print(tag: String, msg: String) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1244].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(tag, msg), this, 54760)
            if (result.isSupported) {
                return
            }
        }
        // Every message is logged at level E, whatever its content.
        ConsolePrinter.log(tag, msg, InsightLevel.E)
    }
}
