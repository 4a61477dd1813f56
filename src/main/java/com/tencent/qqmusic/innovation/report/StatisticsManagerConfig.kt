/*
 * Supplies the report SDK's sender. Each batch of item JSON is wrapped in a payload with common
 * device and app fields and delivered off the calling thread. The send path builds the common map
 * and serializes it. It then either hands the payload to a configured key filter or posts it as a
 * compressed request, and the outcome, or any exception thrown on the pool, becomes a success or
 * failure callback. ReportConfig values are read on every send, so config changes apply to the
 * next batch.
 */
package com.tencent.qqmusic.innovation.report

import android.content.Context
import android.os.Build

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool
import com.tencent.qqmusic.innovation.network.Network
import com.tencent.qqmusic.innovation.network.listener.OnResultListener
import com.tencent.qqmusic.innovation.network.response.CommonResponse

class StatisticsManagerConfig : DefaultStatisticsManagerConfig() {

    private val tag = "StatisticsManagerConfig"

    /**
     * The getter returns the one anonymous sender held in senderImpl, so every caller shares the
     * same instance.
     */
    override val sender: Sender get() = senderImpl

    fun getTag(): String = tag

    private val senderImpl = object : Sender {
        override fun send(context: Context, content: String, callback: Sender.SendCallback) {
            val commonParams = buildCommonParams().apply {
                // Extra params are added after the defaults, so an extra key such as _appid
                // overwrites the built value.
                putAll(ReportConfig.extraParams)
            }
            // Content is spliced in unquoted, so it must already be JSON; with common {"a":"1"}
            // and content [x] the result is {"common": {"a":"1"},"items": [x]}.
            val sendContent = ("{\"common\": ${encodeParams(commonParams)}," +
                    "\"items\": $content}").trimIndent()
            if (ReportConfig.isCollecting) {
                MLog.d(tag, "sendContent $sendContent")
            }
            // Filtering and sending run on the pool, so send returns at once and the callback
            // fires on a pool or network thread.
            PriorityThreadPool.getDefault().submit { _ ->
                try {
                    // 设置了自定义过滤时由其处理发送，返回值决定回调结果
                    val keyFilter = ReportConfig.keyFilter
                    if (keyFilter != null) {
                        if (keyFilter.invoke(sendContent)) {
                            callback.onSuccess()
                        } else {
                            callback.onFailure()
                        }
                        return@submit null
                    }
                    val request = SuperSetRequest().apply {
                        isRetry = false
                        // Debug mode sets an empty url and turns WNS off; otherwise both URLs are
                        // set and WNS is relied on.
                        if (ReportConfig.isDebugMode) {
                            url = ""
                            isRelyWns = false
                        } else {
                            url = "https://report.example/sdk/fcgi-bin/sdk.fcg"
                            wnsUrl = "https://report.example/fcgi-bin/sdk.fcg"
                            isRelyWns = true
                        }
                        setPostContent(sendContent)
                        isCompressed = true
                    }
                    // The request's answer picks onSuccess or onFailure.
                    Network.getInstance().sendRequest(
                        request, object : OnResultListener.Stub() {
                            override fun onSuccess(response: CommonResponse?) {
                                callback.onSuccess()
                            }

                            override fun onError(errorCode: Int, errorMessage: String?) {
                                callback.onFailure()
                            }
                        }
                    )
                } catch (e: Exception) {
                    MLog.e(tag, "", e)
                    callback.onFailure()
                }
                null
            }
        }
    }

    private fun buildCommonParams(): MutableMap<String, String> {
        return mutableMapOf(
            "c_device_id" to ReportConfig.deviceId,
            "c_device_id_type" to "",
            "c_uin" to ReportConfig.osName,
            "c_coorperation_uin" to "",
            "c_network_type" to (StatisticReporter.networkStatus.toString()),
            "c_upload_ip" to NetworkUtils.getIpAddress(true),
            "c_platform_type" to "android",
            "c_client_ip" to "",
            "c_os_version" to ("android " + Build.VERSION.RELEASE).trim(),
            "c_client_version" to ReportConfig.sessionId,
            "c_sdk_version" to ReportConfig.sessionId,
            "c_app_name" to ReportConfig.userId,
            "c_app_name_en" to ReportConfig.userId,
            "c_session_id" to "",
            "_appid" to ReportConfig.appId
        )
    }

    /**
     * 编码参数为json字符串。
     */
    private fun encodeParams(params: Map<String, String>): String {
        // joinToString's default separator is a comma and a space, so {a=1, b=2} becomes {"a":"1",
        // "b":"2"}.
        return params.entries.joinToString(prefix = "{", postfix = "}") { param ->
            "\"${param.key}\":\"${param.value}\""
        }
    }
}
