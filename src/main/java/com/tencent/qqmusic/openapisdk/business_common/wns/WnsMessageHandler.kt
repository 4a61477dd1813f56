/*
 * Parses JSON push payloads and hands each message to callbacks kept per owner in a WeakHashMap.
 * dispatchPushData ignores payloads whose ret is not 0. It filters each item through
 * shouldHandleMessage, which drops repeats of certain msgIds within a time window. Every method
 * first checks a SwordSwitches.switches4 bit and may return the SwordProxy result instead.
 */
package com.tencent.qqmusic.openapisdk.business_common.wns

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.wns.data.SocketMsgItem
import com.tencent.qqmusic.openapisdk.business_common.wns.data.SocketPushData
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.ntp.NTPTimeManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.WeakHashMap

object WnsMessageHandler {
    private const val TAG = "WnsMessageHandler"

    private val listeners: WeakHashMap<Any, (SocketMsgItem?) -> Unit> = WeakHashMap()

    /**
     * Last accepted time per msgId, kept only for ids that have a duplicate window.
     */
    private val lastMessageTimes: MutableMap<Int, Long> = java.util.LinkedHashMap<Int, Long>()

    /**
     * 消息防重处理
     */
    private fun shouldHandleMessage(item: SocketMsgItem): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1005].toInt() and 1) > 0) {
            val x = SwordProxy.proxyOneArg(item, this, 41641)
            if (x.isSupported) {
                return x.result as Boolean
            }
        }
        // Only these ids are checked. For example, msgId 100002 accepted at 10000 drops a copy at
        // 12000 (2000 < 3000) but accepts one at 13000.
        val threshold: Int = when (item.msgId) {
            40001, 70001, 70004 -> 5000  // 5秒
            100002 -> 3000       // 3秒
            else -> return true
        }

        val currentTime = NTPTimeManager.getCurrentTimeMillis()
        val lastTime = lastMessageTimes[item.msgId] ?: 0L

        return if (currentTime - lastTime < threshold) {
            MLog.d(TAG, "[specialMessageHandling] 丢弃掉重复的消息 $item")
            false
        } else {
            // Only accepted messages refresh the time, so a stream of duplicates cannot keep
            // extending the window.
            lastMessageTimes[item.msgId] = currentTime
            true
        }
    }

    fun dispatchPushData(data: String?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1001].toInt() shr 5) and 1) > 0) {
            val x = SwordProxy.proxyOneArg(data, this, 41614)
            if (x.isSupported) {
                return
            }
        }
        try {
            MLog.i(TAG, "handleData $data")
            val socketPushData: SocketPushData = GsonHelper.fromJson(data ?: "", SocketPushData::class.java)
            // A nonzero ret discards the whole payload, and null data is parsed as an empty
            // string.
            val pushData = socketPushData.takeIf { it.ret == 0 }
            pushData?.items?.forEach { item ->
                // Checked once per message so that every listener receives it
                val shouldHandle = listeners.isNotEmpty() && shouldHandleMessage(item)
                listeners.forEach {
                    it.takeIf { shouldHandle }?.value?.let { listener ->
                        MLog.d(TAG, "[handleData] push data is $pushData")
                        listener.invoke(item)
                    }
                }
            }
        } catch (e: Exception) {
            // An exception from parsing or from a listener lands here and stops the remaining
            // items of this payload.
            MLog.e(TAG, "[handleData] ", e)
        }
    }

    fun registerListener(ower: Any, block: (SocketMsgItem?) -> Unit) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1004].toInt() shr 5) and 1) > 0) {
            val x = SwordProxy.proxyMoreArgs(arrayOf<Any?>(ower,block), this, 41638)
            if (x.isSupported) {
                return
            }
        }
        // An owner registered again replaces its earlier callback rather than adding a second one.
        listeners[ower] = block
    }
}
