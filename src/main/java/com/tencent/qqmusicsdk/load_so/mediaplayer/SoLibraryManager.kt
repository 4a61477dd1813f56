/*
 * Loads native libraries through SoLoader and handles each outcome by logging it, timing it and
 * recording it with the method-call monitor. The object's init installs SoLoaderConfigImpl as
 * SoLoader's config, so the first use of the object sets that up before any load starts.
 * loadAndDownloadLibrary wraps the caller's callback in one that forwards first and then logs and
 * reports. loadLibraries chains those calls so that the next library starts only from the previous
 * one's success callback. Each member first checks a switch bit and lets SwordProxy supply the
 * result instead when it reports the call as supported.
 */
package com.tencent.qqmusicsdk.load_so.mediaplayer

import android.os.Looper
import android.os.SystemClock
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.data.VoidReturn
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.load_so.ISoLoadCallback
import com.tencent.qqmusicsdk.load_so.SoLoader
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object SoLibraryManager {
    private val configImpl: SoLoaderConfigImpl = SoLoaderConfigImpl
    @JvmStatic
    val netbaseSoName: String = "netbase"
        get() {
            if (SwordSwitches.switches6?.get(424)?.toInt()?.shr(3)?.and(1).let { it != null && it > 0 }) {
                SwordProxy.proxyOneArg(null, null, 59396).apply {
                    if (isSupported) {
                        return result as String
                    }
                }
            }
            return field
        }
    @JvmStatic
    val p2pSoName: String = "tp2p"
        get() {
            if (SwordSwitches.switches6?.get(424)?.toInt()?.shr(2)?.and(1).let { it != null && it > 0 }) {
                SwordProxy.proxyOneArg(null, null, 59395).apply {
                    if (isSupported) {
                        return result as String
                    }
                }
            }
            return field
        }
    private val decoder360raSoName: String = "qm_native_decoder_360ra"
    private val dolbySoName: String = "qm_native_decoder_dolby"
    @JvmStatic
    val wnsLiteSoName: String = "WnsLiteNetwork"
        get() {
            if (SwordSwitches.switches6?.get(424)?.toInt()?.shr(4)?.and(1).let { it != null && it > 0 }) {
                SwordProxy.proxyOneArg(null, null, 59397).apply {
                    if (isSupported) {
                        return result as String
                    }
                }
            }
            return field
        }

    /**
     * Runs once, on first access to the object; configImpl is declared above, so it is already
     * assigned when setConfig receives it.
     */
    init {
        SoLoader.setConfig(configImpl)
    }

    @JvmStatic
    fun resolveSoPath(soName: String): String? {
        if (SwordSwitches.switches6?.get(427)?.toInt()?.shr(3)?.and(1).let { it != null && it > 0 }) {
            SwordProxy.proxyOneArg(soName, null, 59420).apply {
                if (isSupported) {
                    return result as String?
                }
            }
        }
        // Path lookup is left to SoLoader, and its nullable result is passed through unchanged.
        return SoLoader.findSoPath(soName)
    }

    @JvmStatic
    @JvmOverloads
    fun loadAndDownloadLibrary(soName: String?, callback: ISoLoadCallback? = null): Boolean {
        if (SwordSwitches.switches6?.get(424)?.toInt()?.shr(7)?.and(1).let { it != null && it > 0 }) {
            SwordProxy.proxyMoreArgs(arrayOf(soName, callback), null, 59400).apply {
                if (isSupported) {
                    return result as Boolean
                }
            }
        }
        // Taken before loadSo, so the logged time covers everything from this call until the
        // callback fires.
        val startTime = SystemClock.elapsedRealtime()
        // The Boolean returned here is loadSo's own return value; the name, code and message of
        // the outcome arrive only through the callback.
        return SoLoader.loadSo(soName, object : ISoLoadCallback {
            override fun onLoadSuccess(soName: String?, code: Int) {
                if (SwordSwitches.switches6?.get(413)?.toInt()?.shr(4)?.and(1).let { it != null && it > 0 }) {
                    if (SwordProxy.proxyMoreArgs(arrayOf(soName, code), this, 59309).isSupported) {
                        return
                    }
                }
                // The caller is notified before timing, logging and reporting, so the caller's own
                // work is included in spend.
                callback?.onLoadSuccess(soName, code)
                val spend = SystemClock.elapsedRealtime() - startTime
                logIfSlow(spend)
                val errorMsg = "[loadAndDownloadLibrary] $soName: success(code=$code, time=$spend)"
                SoLoaderConfigImpl.log(errorMsg)
                // Success is reported with an empty message, while the failure path passes msg
                // through as given.
                reportLoadResult(true, soName, code, "")
            }

            override fun onLoadFailure(soName: String?, failure: Int, msg: String?) {
                if (SwordSwitches.switches6?.get(411)?.toInt()?.shr(1)?.and(1).let { it != null && it > 0 }) {
                    if (SwordProxy.proxyMoreArgs(arrayOf(soName, failure, msg), this, 59290).isSupported) {
                        return
                    }
                }
                callback?.onLoadFailure(soName, failure, msg)
                val spend = SystemClock.elapsedRealtime() - startTime
                logIfSlow(spend)
                val errorMsg = "[loadAndDownloadLibrary] $soName: failure(code=$failure, msg=$msg, time=$spend)"
                // Failures are written at level W; success uses log's default level.
                SoLoaderConfigImpl.log(errorMsg, "W")
                reportLoadResult(false, soName, failure, msg)
            }

            // Warns when a load on the main thread took more than 16 ms.
            private fun logIfSlow(spend: Long) {
                if (SwordSwitches.switches6?.get(417)?.toInt()?.shr(5)?.and(1).let { it != null && it > 0 }) {
                    if (SwordProxy.proxyOneArg(spend, this, 59342).isSupported) {
                        return
                    }
                }
                // Looper.myLooper() is null on a thread without a looper, so only the main thread
                // can trigger this; for example, 20 ms on a worker thread logs nothing.
                if (spend > 16 && Looper.myLooper() == Looper.getMainLooper()) {
                    SoLoaderConfigImpl.log("$soName load spend much time!!!", "E")
                }
            }
        })
    }

    // Loads the libraries one after another; success is reported once the last one is loaded.
    @JvmStatic
    @JvmOverloads
    fun loadLibraries(soNameList: List<String>, index: Int = 0, callback: ISoLoadCallback? = null) {
        if (SwordSwitches.switches6?.get(424)?.toInt()?.shr(5)?.and(1).let { it != null && it > 0 }) {
            if (SwordProxy.proxyMoreArgs(arrayOf<Any?>(soNameList, Integer.valueOf(index), callback), null, 59398).isSupported) {
                return
            }
        }
        // Once index reaches the list size the call does nothing, so an empty list never calls
        // callback at all.
        if (index < soNameList.size) {
            loadAndDownloadLibrary(soNameList[index], object : ISoLoadCallback {
                override fun onLoadSuccess(soName: String?, code: Int) {
                    if (SwordSwitches.switches6?.get(422)?.toInt()?.shr(5)?.and(1).let { it != null && it > 0 }) {
                        if (SwordProxy.proxyMoreArgs(arrayOf(soName, code), this, 59382).isSupported) {
                            return
                        }
                    }
                    // The next load starts inside this success callback, so libraries load
                    // strictly in list order and any failure ends the chain.
                    loadLibraries(soNameList, index + 1, callback)
                    // Only the last library's success reaches callback. For three names, successes
                    // at index 0 and 1 just start the next load; at index 2 the recursive call
                    // with index 3 returns at once, and callback gets the third name.
                    if (index == soNameList.size - 1) {
                        callback?.onLoadSuccess(soName, code)
                    }
                }

                override fun onLoadFailure(soName: String?, failure: Int, msg: String?) {
                    if (SwordSwitches.switches6?.get(423)?.toInt()?.shr(3)?.and(1).let { it != null && it > 0 }) {
                        if (SwordProxy.proxyMoreArgs(arrayOf(soName, failure, msg), this, 59388).isSupported) {
                            return
                        }
                    }
                    // The failing library's name and code are forwarded, and no later library in
                    // the list is attempted.
                    callback?.onLoadFailure(soName, failure, msg)
                }
            })
        }
    }

    // Records the load result with the method-call monitor.
    private fun reportLoadResult(success: Boolean, soName: String?, code: Int, msg: String?) {
        if (SwordSwitches.switches6?.get(425)?.toInt()?.shr(7)?.and(1).let { it != null && it > 0 }) {
            if (SwordProxy.proxyMoreArgs(arrayOf(java.lang.Boolean.valueOf(success), soName, Integer.valueOf(code), msg), this, 59408).isSupported) {
                return
            }
        }
        // The reported duration is the gap between two uptime readings with no work between them,
        // so it is near zero; the entry is logged under onLoadSoResult with a fresh id from
        // MethodIDGenerator.
        val uptimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        MethodCallLogger.logMethodExit(
            VoidReturn, "com/tencent/qqmusicsdk/load_so/mediaplayer/SoLibraryManager",
            "onLoadSoResult", arrayOf<Any?>(success, soName, code, msg),
            SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null,
            arrayOf("com.tencent.qqmusicsdk.instght.IPlaybackSoLoaderLogic")
        )
    }
}
