/*
 * Holds a built-in fallback magic-color theme and a suspend wrapper around DownloadService.
 * defaultColor exposes the theme, which is parsed from an embedded JSON string by GsonHelper and
 * cached after the first read. downloadFile turns the listener-based download into a suspend call.
 * It returns true on success, and false on failure or an empty URL. Each entry point first checks
 * a bit in SwordSwitches.switches5 and returns SwordProxy's result when it reports the call as
 * supported.
 */
package com.tencent.qqmusic.openapisdk.voyage

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.qplayer.baselib.extensions.resumeIfActive
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult
import com.tencent.qqmusic.qzdownloader.downloader.Downloader
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.network.DownloadService
import kotlinx.coroutines.suspendCancellableCoroutine

class VoyageTool {
    companion object {
        /**
         * The lazy initializer runs once, so this proxy check and the parse happen only on first
         * access and their result is cached. Inside the lambda, this is the Companion.
         */
        private val defaultMagicColor = lazy {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[948].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 52386)
                if (result.isSupported) {
                    return@lazy result.result as VoyageMagicColorJson?
                }
            }

            // The embedded JSON has dayTime and night palettes, parsed into VoyageMagicColorJson.
            GsonHelper.fromJsonString(
                """{"colorName":"blue","dayTime":{"fontColor":"#DEF0F0","groundEffectColor":"#3DFFBE","lineColor":"#1AE0FF","logoColor":"#55EEFF","maskColor":["#1A00C3","#B0DAE9"],"mountainColor":["#8CE4FF","#3EC2FA","#1A94FF","#1A00C3"],"skyColor":["#3072F2","#5A99FF","#B0DAE9","#B0DAE9"]},"night":{"fontColor":"#88ADDA","groundEffectColor":"#3DFFBE","lineColor":"#2A7FBD","logoColor":"#5277DD","maskColor":["#1F158C","#276BCA"],"mountainColor":["#45A3E5","#2B6BD9","#2446B2","#1F158C"],"skyColor":["#030F31","#08154D","#245FB2","#276BCA"]},"range":[[211,256]]}
""", VoyageMagicColorJson::class.java
            )
        }

        /**
         * Unlike the lazy initializer, this getter rechecks its own proxy switch on every read
         * before falling back to the cached theme.
         */
        val defaultColor: VoyageMagicColorJson?
            get() {
                val switches5 = SwordSwitches.switches5
                if (switches5 != null && (switches5[948].toInt() shr 3 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, Companion, 52388)
                    if (result.isSupported) {
                        return result.result as VoyageMagicColorJson?
                    }
                }

                return defaultMagicColor.value
            }
    }

    suspend fun downloadFile(url: String?, savePath: String): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[949].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(url, savePath), this, 52400)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        // A null or empty URL fails at once, without starting a download.
        if (url.isNullOrEmpty()) {
            MLog.e("VoyageTool", "downloadFile: url is empty")
            return false
        }

        // The coroutine suspends until a listener callback resumes it. The download starts only
        // after the listener is built.
        return suspendCancellableCoroutine<Boolean> { continuation ->
            val listener = object : Downloader.DownloadListener() {
                override fun onDownloadFailed(url: String?, result: DownloadResult?) {
                    val switches = SwordSwitches.switches5
                    if (switches != null && (switches[948].toInt() shr 4 and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf<Any?>(url, result), this, 52389).isSupported
                    ) return

                    // Failure resumes the caller with false, and success resumes it with true.
                    continuation.resumeIfActive(false)
                }

                override fun onDownloadSucceed(url: String?, result: DownloadResult?) {
                    val switches = SwordSwitches.switches5
                    if (switches != null && (switches[948].toInt() shr 7 and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf<Any?>(url, result), this, 52392).isSupported
                    ) return

                    continuation.resumeIfActive(true)
                }

                // Progress is not passed on to the caller; apart from the proxy check, the body
                // does nothing.
                override fun onDownloadProgress(
                    url: String?,
                    downloadSize: Long,
                    totalSize: Long,
                    totalSize1: Long
                ) {
                    val switches = SwordSwitches.switches5
                    if (switches != null && (switches[949].toInt() shr 3 and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(
                            arrayOf<Any?>(url, downloadSize, totalSize, totalSize1),
                            this,
                            52396
                        ).isSupported
                    ) return
                }
            }

            // DownloadService is looked up with the context from UtilContext and writes the file
            // to savePath.
            DownloadService.getDefault(UtilContext.getContext()).download(url, savePath, listener)
        }
    }
}
