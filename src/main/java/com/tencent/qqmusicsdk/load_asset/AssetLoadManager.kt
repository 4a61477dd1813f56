/*
 * Entry points by asset name. downloadAssetIfNeeded looks up the AssetInfo in AssetConfigManager
 * and hands it to AssetDownloader.download. getAssetFilePath returns the path of a copy that is
 * already cached. The download callback is wrapped so the caller hears the result first; the
 * result is then logged with the elapsed time and passed to onLoadAssetResult, which records it
 * through MethodCallLogger.
 */
package com.tencent.qqmusicsdk.load_asset

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.data.VoidReturn
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

object AssetLoadManager {
    private const val TAG = "AssetLoadManager"

    /**
     * Unknown names fail at once with ERROR_ASSET_INFO_IS_NULL and a null asset name, before any
     * file lock or network check. Otherwise every result, a cached hit included, comes only
     * through the callback, which may run before this method returns.
     */
    @JvmStatic
    fun downloadAssetIfNeeded(assetName: String, callback: IAssetLoadCallback?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[195].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(assetName, callback), null, 57566).isSupported
        ) {
            return
        }
        // elapsedRealtime is monotonic, so wall-clock changes do not distort the logged time,
        // which covers any wait for the file lock as well as the transfer.
        val startTime = SystemClock.elapsedRealtime()
        MLog.i(TAG, "[downloadAssetIfNeeded] assetName = $assetName")
        val assetInfo = AssetConfigManager.getAssetInfo(assetName)
        if (assetInfo == null) {
            callback?.onLoadFailure(null, AssetLoadCode.ERROR_ASSET_INFO_IS_NULL, "assetInfo is null")
            return
        }
        AssetDownloader.download(assetInfo, object : IAssetLoadCallback {
            override fun onLoadSuccess(assetName: String?, loadCode: Int) {
                val switches = SwordSwitches.switches6
                if (switches != null && (switches[190].toInt() and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf(assetName, loadCode), this, 57521).isSupported
                ) {
                    return
                }
                callback?.onLoadSuccess(assetName, loadCode)
                MLog.i(TAG, "[downloadAsset] $assetName: success(code=$loadCode, time=${SystemClock.elapsedRealtime() - startTime})")
                // Both paths pass isInstant as false; success sends an empty description, and
                // failure sends the downloader's message.
                onLoadAssetResult(false, assetName, loadCode, "")
            }

            override fun onLoadFailure(assetName: String?, loadCode: Int, message: String?) {
                val switches = SwordSwitches.switches6
                if (switches != null && ((switches[190].toInt() shr 7) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf(assetName, loadCode, message), this, 57528).isSupported
                ) {
                    return
                }
                callback?.onLoadFailure(assetName, loadCode, message)
                MLog.i(TAG, "[downloadAsset] $assetName: failure(code=$loadCode, msg=$message, time=${SystemClock.elapsedRealtime() - startTime})")
                onLoadAssetResult(false, assetName, loadCode, message)
            }

        })
    }

    /**
     * Never starts a download: returns the absolute path only when the name is configured and its
     * cached file exists on disk, otherwise null.
     */
    @JvmStatic
    fun getAssetFilePath(assetName: String): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[200].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(assetName, null, 57608)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        var desc: String? = null
        val assetInfo = AssetConfigManager.getAssetInfo(assetName)
        if (assetInfo != null) {
            val cachedFile = AssetCacheManager.getCachedFile(UtilContext.getApp(), assetInfo)
            if (cachedFile != null && cachedFile.exists()) {
                desc = cachedFile.absolutePath
            }
        }
        return desc
    }

    /**
     * Records the result as a method-exit entry carrying its four arguments; the duration passed
     * spans only the two back-to-back uptime reads.
     */
    fun onLoadAssetResult(
        isInstant: Boolean,
        assetName: String?,
        code: Int,
        desc: String?,
    ) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[200].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(isInstant, assetName, code, desc), this, 57604).isSupported
        ) {
            return
        }
        val startUptime = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        MethodCallLogger.logMethodExit(
            VoidReturn,
            "com/tencent/qqmusicsdk/load_asset/AssetLoadManager",
            "onLoadAssetResult",
            arrayOf(isInstant, assetName, code, desc),
            SystemClock.uptimeMillis() - startUptime,
            startUptime,
            methodId,
            null,
            arrayOf("com.tencent.qqmusicsdk.instght.IPlaybackAssetLoaderLogic"),
        )
    }
}
