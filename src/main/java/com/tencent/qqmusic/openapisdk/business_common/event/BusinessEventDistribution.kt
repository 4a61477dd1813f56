/*
 * Turns socket messages from WnsMessageHandler into business events pushed to GlobalEventHandler,
 * picking the event type by message id. Nothing is forwarded until initDistribution runs. Ids
 * outside the three handled groups are ignored. A transaction push has its JSON payload parsed
 * before the event is built.
 */
package com.tencent.qqmusic.openapisdk.business_common.event

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.event.event.LogEvent
import com.tencent.qqmusic.openapisdk.business_common.event.event.LoginEvent
import com.tencent.qqmusic.openapisdk.business_common.event.event.TransactionEvent
import com.tencent.qqmusic.openapisdk.business_common.event.event.TransactionPushData
import com.tencent.qqmusic.openapisdk.business_common.wns.WnsMessageHandler
import com.tencent.qqmusic.openapisdk.business_common.wns.data.SocketMsgItem
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper

object BusinessEventDistribution {

    /**
     * Any parse exception is logged and turned into null rather than thrown, so one bad payload
     * cannot break the listener.
     */
    private fun parseData(pushData: String?): TransactionPushData? {

        return try {
            GsonHelper.fromJsonString(pushData, TransactionPushData::class.java)
        } catch (e: Exception) {
            MLog.d("BusinessEventListener", "[convertData] exception ", e)
            null
        }
    }

    fun initDistribution() {
        WnsMessageHandler.registerListener(this, { event: SocketMsgItem? ->
            val msgId: Int? = event?.msgId
            when (msgId) {
                100002 -> {//交易push
                    // Parse failures yield null, so the TransactionEvent may carry no payload;
                    // the parsed data is published as received.
                    val msgData = parseData(event!!.msg)
                    GlobalEventHandler.pushEvent(TransactionEvent(2000,msgData))
                }
                70001, 70004 -> {//非主动登录态发生变化
                    // 需要进行用户态更新
                    GlobalEventHandler.pushEvent(LoginEvent(1010,null,false))
                }
                40001-> {
                    MLog.i("BusinessEventListener","MSG_ID_GET_USER_LOGINFO $event")
                    GlobalEventHandler.pushEvent(LogEvent(40001))
                }
            }
        })
    }


}
