/*
 * Keeps SDK components in step with the remote common config. init registers an update callback
 * with CommonConfigManager, and each update re-reads the manager's current config and runs
 * parseConfig. parseConfig hands sections to the player provider and the privacy, network, login,
 * IPC, insight, report and error-log components, and stores the loudness and tape ratios in shared
 * preferences and MMKV. Sections that arrive null are skipped, so earlier stored values remain.
 */
package com.tencent.qqmusic.openapisdk.core.config

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.CommonConfigManager
import com.tencent.qqmusic.openapisdk.business_common.config.IPCSPManager
import com.tencent.qqmusic.openapisdk.business_common.model.CommonConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.hologram.service.IBizPlayerProvider
import com.tencent.qqmusic.openapisdk.hologram.service.IPlayerInsightProvider
import com.tencent.qqmusic.openapisdk.model.config.CommonConfigEntryImpl
import com.tencent.qqmusic.qplayer.PrivacyHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.impl.cyclone.CycloneHelper
import com.tencent.qqmusic.qplayer.log.ErrorLogUploader
import com.tencent.qqmusic.qplayer.logininfo.LoginConfig
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusiccommon.SimpleMMKV

object RemoteConfigManager {
    /**
     * Resolved once, on first access; lazy caches a null result too, so a provider registered
     * after that first access is never picked up.
     */
    private val playerProvider: IBizPlayerProvider? by lazy { OpenApiSDK.getProviderByClass(IBizPlayerProvider::class.java) }

    private val playerInsightProvider: IPlayerInsightProvider? by lazy { OpenApiSDK.getProviderByClass(IPlayerInsightProvider::class.java) }

    fun init() {
        CommonConfigManager.addUpdateCallback(object : CommonConfigManager.IUpdateCallback {
            override suspend fun onConfigUpdated(isSuccess: Boolean) {
                // isSuccess is not checked: the manager's current config is parsed either way, and
                // a null config only logs.
                parseConfig(CommonConfigManager.config)
            }
        })
    }

    private fun parseConfig(config: CommonConfig?) {
        if (config == null) {
            QLog.debug("RemoteConfigManager", "parseConfig, config is null.")
            return
        }
        if (playerProvider != null) {
            playerProvider?.applyConfig(config)
        } else {
            MLog.d("RemoteConfigManager", "playerProvider is null")
        }
        val clientParams = config.clientParams
        if (clientParams != null) {
            // 响度配置
            IPCSPManager.getSharedPreferences().edit().apply {
                // The inner apply() takes no block, so it is the editor's own method that saves
                // the edit, not Kotlin's scope function.
                this.putString("AutoVolumeMethods", clientParams.loudnessInsurerConfig)
                this.apply()
            }

            // 隐私协议更新时间
            PrivacyHelper.updatePrivacyLastModifyTime(clientParams.privacyPolicyUpdateTime)
            // 网络配置
            CycloneHelper.updateConfig(clientParams.networkConfig)
            // 登录配置
            LoginConfig.applyConfigJson(clientParams.loginConfig)
            // ipc 配置
            val useIpc = clientParams.useIpc == "1"
            // Only the exact string "1" enables IPC; null, "0" or "true" all give false, and the
            // same flag is also stored under KEY_USE_IPC_PLAYER.
            IPCSdkManager.setUseIpc(useIpc)
            SimpleMMKV.mmkv.putBoolean("KEY_USE_IPC_PLAYER", useIpc)
            // 更新洞察配置
            playerInsightProvider?.trackEvent(clientParams.insightReportConfig)
            // 上报配置
            Global.getReportManager().setDid(clientParams.musicReportConfig)
            //错误日志上报配置
            ErrorLogUploader.setUploadLogConfig(
                clientParams.errorUploadLogConfig ?: "",
                clientParams.errorUploadLogSamplingRate ?: 0
            )
        }

        // 小母带配置
        config.masterTapeConfig?.apply {
            SimpleMMKV.mmkv.putFloat(
                "KEY_MASTER_TAPE_SR_RTF_MAX",
                try {
                    // A blank rtfMax falls back to 0.8. A non-numeric value such as "abc" throws
                    // in toFloat, is logged, and also stores 0.8, while "0.5" stores 0.5.
                    rtfMax.takeUnless { it.isBlank() }?.toFloat() ?: 0.8f
                } catch (e: Exception) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/openapisdk/core/config/RemoteConfigManager", "parseConfig")
                    0.8f
                }
            )
        }

        // 超品配置
        config.sqTapeConfig?.apply {
            SimpleMMKV.mmkv.putFloat(
                "KEY_SQ_TAPE_SR_RTF_MAX",
                try {
                    // Same parsing and 0.8 fallback as the master tape ratio, written to its own
                    // key.
                    rtfMax.takeUnless { it.isBlank() }?.toFloat() ?: 0.8f
                } catch (e: Exception) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/openapisdk/core/config/RemoteConfigManager", "parseConfig")
                    0.8f
                }
            )
        }

        // domain信息
        config.domainConfigs?.let {
            // Replaces the whole image map; when domainConfigs is null the previous map stays.
            CommonConfigEntryImpl.imageMap = it
        }
    }
}
