/*
 * Receives push broadcasts and handles them on an IO coroutine. When the active WNS API is an
 * EdgeWnsImpl, pushes are dropped until the login API holds open-id info. Only intents whose
 * push.type extra is 1 are processed. Their payloads are read under a mutex, decoded to strings
 * and passed to onPushData. When the API is not an EdgeWnsImpl, each payload also goes to
 * WnsMessageHandler. Any exception is caught and logged.
 */
package com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.session.EdgeWnsImpl
import com.tencent.qqmusic.openapisdk.business_common.wns.WnsMessageHandler
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.wns.data.PushData
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class WnsPushReceiver : BroadcastReceiver() {
    private val TAG = "WnsPushReceiver"

    /**
     * Created lazily for each receiver instance, so it serialises payload handling only among
     * coroutines launched by that same instance.
     */
    private val mutex by lazy {
        Mutex()
    }

    override fun onReceive(context: Context, intent: Intent) {
        AppScope.launchIO {
            try {
                val type = intent.getIntExtra("push.type", 0)
                val isQQMusicLogin = Global.getWnsApi() is EdgeWnsImpl
                MLog.d(TAG, "onReceive type: $type, needCheckOpenIdInfo: ${isQQMusicLogin}")
                if (isQQMusicLogin) {
                    if (Global.getLoginApi().getOpenIdInfo() == null) {
                        MLog.d(TAG, "[onReceive] push info and music account is not login ")
                    }
                    // 如果仍未保活则返回
                    if (Global.getLoginApi().getOpenIdInfo() == null) {
                        return@launchIO
                    }
                }
                // A missing push.type extra reads as 0, so such broadcasts are ignored.
                if (type == 1) {
                    mutex.withLock {
                        val datas = PushData.fromIntent(intent)
                        for (data in datas) {
                            Global.getWnsApi().onPushData(String(data.data))
                            if (Global.getWnsApi() !is EdgeWnsImpl) {
                                WnsMessageHandler.dispatchPushData(String(data.data))
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                MLog.e(TAG, "onReceive ", e)
            }
        }
    }
}
