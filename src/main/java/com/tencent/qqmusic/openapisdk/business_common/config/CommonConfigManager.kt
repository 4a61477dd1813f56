/*
 * Holds one shared CommonConfig in memory. init loads the JSON copy kept in IPCSPManager, or falls
 * back to built-in defaults, while refresh fetches a new config from the open API on an IO
 * coroutine. After a successful fetch, refresh caches the config, notifies callbacks with fromNet
 * true, writes the JSON back and applies loudness settings. A failed refresh leaves everything
 * unchanged.
 */
package com.tencent.qqmusic.openapisdk.business_common.config

import android.util.Log
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.model.CommonConfig
import com.tencent.qqmusic.openapisdk.business_common.model.VipProfitConfig
import com.tencent.qqmusic.openapisdk.business_common.model.VipProfitFlag
import com.tencent.qqmusic.qplayer.baselib.extensions.resumeIfActive
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusiccommon.SimpleMMKV
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

object CommonConfigManager : IConfigHandler {
    private const val TAG = "CommonConfigManager"
    /**
     * 86,400,000 ms, one day; used when the config gives no parsable refresh time.
     */
    private const val DEFAULT_CONFIG_INTERVAL = 24L * 60 * 60 * 1000

    /**
     * Copy-on-write, so callbacks added during a notify loop only run on the next notify;
     * duplicates are kept and called twice.
     */
    private val updateCallbacks = CopyOnWriteArrayList<IUpdateCallback>()

    /**
     * Null until init or setConfig runs; after init it is never null.
     */
    private var cachedConfig: CommonConfig? = null

    interface IUpdateCallback {
        suspend fun onConfigUpdated(fromNet: Boolean)
    }

    /**
     * init installs this fallback without notifying callbacks.
     */
    private val defaultConfig: CommonConfig = run {
        val tmp = CommonConfig()
        tmp.vipProfitConfig = VipProfitConfig(
            carefreePlay = VipProfitFlag(true, true),
            carefreeDownload = VipProfitFlag(true, true),
            pureMusic = VipProfitFlag(false, true),
            highSound = VipProfitFlag(false, true),
            silkSound = VipProfitFlag(false, true),
            dtsSound = VipProfitFlag(false, true),
            hiresSound = VipProfitFlag(false, true),
            dolbySound = VipProfitFlag(false, true),
            koalaDolby = VipProfitFlag(false, true),
            koalaDts = VipProfitFlag(false, true),
            koalaDtsAutoWear = VipProfitFlag(false, true),
            starVip = VipProfitFlag(true, true),
            superQuality = VipProfitFlag(false, true),
            superQualityV2 = VipProfitFlag(false, true),
            qmReversing = VipProfitFlag(true, true),
            qmRecording = VipProfitFlag(false, true),
            qmArrangement = VipProfitFlag(false, true),
            starMusic = VipProfitFlag(false, true),
            soloDts = VipProfitFlag(false, true),
            immersiveSound = VipProfitFlag(true, true, true),
        )
        tmp
    }

    fun getConfig(): CommonConfig? {
        return cachedConfig
    }

    /** Property forms of [getConfig] and [getRefreshInterval], as callers read them. */
    val config: CommonConfig? @JvmName("configValue") get() = getConfig()
    val refreshInterval: Long @JvmName("refreshIntervalValue") get() = getRefreshInterval()

    suspend fun init() {
        val chazJson = IPCSPManager.getString(IPCSPManager.getCommonConfigKey(), "")

        if (chazJson.isNotEmpty()) {
            val config = GsonHelper.safeFromJsonString(chazJson, CommonConfig::class.java)
            // Text that fails to parse gives null and is handled like an empty store.
            config?.let {
                cachedConfig = it
                it.fromNet = false
                // Callbacks run inline, so a slow callback delays init's return.
                updateCallbacks.forEach { callback ->
                    callback.onConfigUpdated(false)
                }
                MLog.i(TAG, "[init], cached config: $it")
            }
        }

        if (cachedConfig == null) {
            cachedConfig = defaultConfig
            MLog.i(TAG, "[init], cached config null")
        }
    }

    suspend fun refresh(isFromJsApi: Boolean) {
        // Launched rather than awaited, so refresh returns before the fetch finishes.
        AppScope.launchIO {
            // Read before fetching, so the config keeps the openId from when refresh began.
            val openId = Global.getLoginManager().getOpenId()
            var commonConfig: CommonConfig? = null
            // Up to five attempts; an empty response waits briefly before the next one
            for (i in 5 downTo 1) {
                try {
                    // Resumes with the response data, which may be null.
                    commonConfig = suspendCancellableCoroutine { cont ->
                        Global.getOpenApi().fetchCommonConfig {
                            cont.resumeIfActive(it.data)
                        }
                    }
                    if (commonConfig != null) {
                        break
                    }
                    // Only a null response waits 100 ms; a thrown error moves straight to the next
                    // attempt.
                    delay(100)
                    MLog.i(TAG, "[refresh]: retry get config num is $i")
                } catch (e: Throwable) {
                    MLog.e(TAG, "[refresh]:  ${Log.getStackTraceString(e)}")
                }
            }

            // All five attempts failed, so the cache, storage and callbacks stay as they were.
            if (commonConfig == null) {
                MLog.e(TAG, "CommonConfig is null")
                return@launchIO
            }
            commonConfig.openId = openId
            commonConfig.fromNet = true
            // This must come before applyLoudness, which reads cachedConfig rather than the local
            // variable.
            setConfig(commonConfig)
            MLog.i(TAG, "online refresh :${getConfig()}")
            updateCallbacks.forEach { callback ->
                callback.onConfigUpdated(true)
            }
            IPCSPManager.putString(
                IPCSPManager.getCommonConfigKey(),
                GsonHelper.toJson(getConfig())
            )

            applyLoudness()
        }
    }

    fun addUpdateCallback(block: IUpdateCallback) {
        updateCallbacks.add(block)
    }

    fun setConfig(config: CommonConfig?) {
        cachedConfig = config
    }

    /**
     * Returns the parsed value unchanged, for example "3600000" gives 3600000, while "1h" or no
     * value gives the one-day default.
     */
    fun getRefreshInterval(): Long {
        cachedConfig?.clientParams?.configRefreshTime?.let {
            return (it.toLongOrNull() ?: DEFAULT_CONFIG_INTERVAL)
        }

        return DEFAULT_CONFIG_INTERVAL
    }

    private fun applyLoudness() {
        // A missing volume or lra counts as 0f and turns replay gain off; a nonzero value is only
        // stored and does not turn replay gain on.
        val enableVal = cachedConfig?.volume?.lra?.toFloat() ?: 0f
        if (enableVal == 0.toFloat()) {
            MLog.d(TAG, "setEnableReplayGain false for 0")
            Global.getPlayerApi().setEnableReplayGain(false)
        }
        // A missing lra is stored as "0.0", while a missing dolbyLra below is stored as "0".
        SimpleMMKV.mmkv.putString("KEY_LOUDNESS_VAL", enableVal.toString())

        val enableValDolby = cachedConfig?.volume?.dolbyLra?.toFloat()?.toString() ?: "0"
        SimpleMMKV.mmkv.putString("KEY_LOUDNESS_DOLBY_VAL", enableValDolby)
    }
}
