/*
 * Handles the reply to a UV report upload and hands the outcome to an IUVReportCallback. Unlike
 * the perf uploads it checks no headers: a 200 reply with a non-empty body that decodes to a
 * PerfResponsePkg with status 0 is a success. Only when that package's errorCode is 511 is its
 * data decoded into a PrefStrategy and passed to onSuccess; otherwise onSuccess gets null.
 */
package com.lordaren.fireeye.lib.base.report.upload

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.protocol.ProtocolHelper
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerfResponsePkg
import com.lordaren.fireeye.lib.base.protocol.fireeye.PrefStrategy
import com.lordaren.fireeye.lib.base.report.uv.IUVReportCallback
import java.net.HttpURLConnection

class PerfUVReportUpload(bs: ByteArray?, private val uvCallback: IUVReportCallback?) :
    ReporterUpload("https://report.upload.example/api/v1/crash", bs) {

    override fun onResult(headers: Map<String, String>?, bs: ByteArray?, status: Int?, err: Throwable?) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[696].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(headers, bs, status, err), this, 72774).isSupported) {
            return
        }
        // Transport errors go to onFailure with the Throwable and no message.
        if (err != null) {
            uvCallback?.onFailure(status, null, err)
            return
        }

        // A non-200 or null status falls through to onFailure with neither a message nor a
        // Throwable.
        when (status) {
            HttpURLConnection.HTTP_OK -> {
                try {
                    if (bs == null || bs.isEmpty()) {
                        uvCallback?.onFailure(status, "response body is null or empty", null)
                        return
                    }
                    val getData = ProtocolHelper.decodeJceStruct(bs, PerfResponsePkg::class.java)
                    if (getData == null || getData.status.toInt() != 0) {
                        uvCallback?.onFailure(status, "decode to ResponsePkg failed", null)
                        return
                    }
                    // A missing data buffer or a failed PrefStrategy decode turns this reply into
                    // a failure even though the package status was 0.
                    if (getData.errorCode == 511) {
                        // 解析自定义逻辑
                        val sBuffer = getData.data
                        if (sBuffer == null) {
                            uvCallback?.onFailure(status, "sBuffer is null", null)
                            return
                        }
                        val strategy = ProtocolHelper.decodeJceStruct(sBuffer, PrefStrategy::class.java)
                        if (strategy == null) {
                            uvCallback?.onFailure(status, "decode to RqdStrategy failed", null)
                            return
                        }
                        uvCallback?.onSuccess(strategy)
                    } else {
                        // Any errorCode other than 511 still counts as a success, reported with a
                        // null strategy.
                        uvCallback?.onSuccess(null)
                    }
                } catch (e: Throwable) {
                    FireEyeLog.errorThrowable(TAG, "[dealResp] err=", e)
                    // Decoding exceptions are logged and passed to onFailure.
                    uvCallback?.onFailure(status, null, e)
                }
            }
            else -> uvCallback?.onFailure(status, null, null)
        }
    }

    companion object {
        private const val TAG = "PerfUVReportUpload"
    }
}
