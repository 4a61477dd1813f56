/*
 * Configures the OstarSDK, fetches Q36 data through a signed proxy request and stores Q16 and Q36
 * values in MMKV. init sets up the SDK's logging and device strategy, but calls the SDK's own init
 * only when the cached Q16 or Q36 is empty. requestData returns a cold Flow that emits one string:
 * the proxy's data when the code is 0, and an empty string otherwise. On a first attempt with no
 * timestamp, code -30000 starts one nested retry that uses the server's timestamp. saveOstarValues
 * writes only non-empty values and also passes Q36 to DeviceInfoManager's cache.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import com.ola.star.sdk.OstarSDK
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.network.NetworkParamsBuilder
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.Md5Utils
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.QQMusicSDKConfig
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusiccommon.SimpleMMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.last

object OStarManager {

    private const val TAG = "OstarManager"

    fun init() {
        try {
            val isQQMusicPresent = QQMusicSDKConfig.isQQMusicPresent()
            val ostar = OstarSDK.getInstance("YOUR_OSTAR_APP_KEY")
            // Logging is turned on only when isQQMusicPresent() returns true, and every SDK log
            // line is routed through logMessage to QLog.
            ostar.setLogAble(isQQMusicPresent)
                .setLogObserver { logMessage(it) }
                .strategy
                .setAndroidId(DeviceInfoManager.androidId).enableAudit(true)
                .setBuildModel(DeviceInfoManager.model)
                .setUserAgreePrivacy(true)

            val q16 = DeviceInfoManager.getQ16()
            val q36 = DeviceInfoManager.q36
            // The SDK is always configured, but it is initialized only when one of the two cached
            // values is missing; when both exist, the SDK's init is never called.
            if (q16.isEmpty() || q36.isEmpty()) {
                ostar.init(UtilContext.getContext(), null, null, OStarInterfaceImpl())
            }
        } catch (t: Throwable) {
            // Any Throwable from setup is logged and swallowed, so init never throws to its
            // caller.
            MLog.e(TAG, t)
        }
    }

    private fun logMessage(msg: String) {
        QLog.info(TAG, msg)
    }

    /**
     * 通过TME代理请求Q36数据，如果代理返回sign校验失败（-30000），则使用服务端返回的时间戳重试一次
     */
    fun requestData(
        reqData: String?,
        timestamp: Long? = null,
        allowRetry: Boolean = true
    ): Flow<String> {
        return flow {
            // 请求时间戳（秒）
            val timestampNew = timestamp ?: (System.currentTimeMillis() / 1000)
            QLog.info(TAG, "[requestDataTmeProxy] request timestamp = $timestampNew")
            // The MD5 covers the same timestampNew that is sent in the timestamp pair, so the two
            // must stay in step.
            val sign = Md5Utils.md5OfString("YOUR_APP_ID" + "YOUR_APP_SECRET" + timestampNew)
            // safeFromJsonElement may yield null; a null response falls through to the else branch
            // and ends as an empty emit.
            val actual = GsonHelper.safeFromJsonElement(
                OpenApiSDK.cycloneImpl.requestWithParams(
                    "https://api.music.example/tme/trpc/proxy", NetworkParamsBuilder().apply {
                        // The serialized Q36RequestV2 is assigned to the builder's url field,
                        // while the header-like pairs go into params.
                        val request = Q36RequestV2(app = 16, os = 1, reqData = reqData)
                        url = GsonHelper.objectToString(request)
                        params = (
                            listOf(
                                "Content-Type" to "application/json",
                                "appid" to "YOUR_APP_ID",
                                "timestamp" to "$timestampNew",
                                "sign" to sign,
                                "service" to "trpc.tme_datasvr.qimeiproxy.QimeiProxy",
                                "method" to "GetQimeiV2"
                            )
                        )
                    }, "requestDataTmeProxy"
                ), TMECommonResp::class.java
            )
            val dataStr = when {
                // The nested call passes allowRetry = false, so there is at most one retry. For
                // example, a first reply of -30000 with timestamp T re-signs using T; if that also
                // fails, "" is emitted. A null server timestamp makes the retry fall back to the
                // current time.
                timestamp == null && actual?.code == -30000 && allowRetry -> {
                    // sign校验失败，使用服务端返回的时间戳重试
                    val timestampRetry = actual.timestamp
                    QLog.warn(TAG, "[initOStar] outer request failure, sign invalid, timestamp is: $timestampRetry")
                    requestData(reqData = reqData, timestamp = timestampRetry, allowRetry = false).last()
                }
                actual?.code == 0 -> actual.data
                else -> null
            }
            // Null and empty data both emit "", so collectors must treat the empty string as
            // failure.
            if (dataStr?.isNotEmpty() == true) {
                emit(dataStr)
            } else {
                emit("")
            }
        }.flowOn(Dispatchers.Default)
    }

    /**
     * 保存Q16和Q36
     */
    fun saveOstarValues(q16: String?, q36: String?) {
        // Each value is written on its own, so a null or empty argument leaves the earlier stored
        // value in place.
        if (q16.isNullOrEmpty() && q36.isNullOrEmpty()) {
            return
        }
        q16?.takeIf { it.isNotEmpty() }?.let {
            SimpleMMKV.mmkv.putString("OSTAR_Q16_VALUE", it)
        }
        q36?.takeIf { it.isNotEmpty() }?.let {
            SimpleMMKV.mmkv.putString("OSTAR_Q36_VALUE", it)
            DeviceInfoManager.cacheQ36(it)
        }
    }
}
