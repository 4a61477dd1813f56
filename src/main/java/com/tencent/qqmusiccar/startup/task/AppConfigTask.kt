/*
 * Boot task that initialises ConfigManager and works out whether the app version or channel
 * differs from the stored values. It then starts a background fetch of the unified allocation
 * config and initialises VIP tips. run() returns without waiting for the fetch, which runs on
 * AppScope's IO dispatcher and writes its results to TvPreferences and UnitedConfig.
 */
package com.tencent.qqmusiccar.startup.task

import android.text.TextUtils
import com.tencent.config.ChannelConfig
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.common.config.ConfigManager
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.v2.data.home.impl.HomeRepository
import com.tencent.qqmusiccar.v3.model.VIPTipsHandleV3
import com.tencent.qqmusiccommon.appconfig.UnitedConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AppConfigTask : BaseBootTask("AppConfigTask") {
    override fun run() {
        ConfigManager.init(context)
        initConfigChange()
        checkUnifiedConfig()
        VIPTipsHandleV3.init()
    }

    /**
     * 统一资源分配
     */
    private fun checkUnifiedConfig() {
        AppScope.launch(Dispatchers.IO) {
            // The 5000 ms pause suspends only this coroutine; run() has already returned by then.
            delay(5000)
            val response = HomeRepository().fetchUnifiedAllocate()
            // A null or unsuccessful response leaves the stored content and timestamp untouched.
            if (response == null || !response.isSuccess()) {
                return@launch
            }
            when (response.code) {
                0 -> {
                    MLog.d("HomeViewModel", "[checkUnifiedConfig] config: ${response.config}")
                    // With code 0 but an empty config, the method returns before writing anything,
                    // so even the timestamp keeps its old value.
                    if (TextUtils.isEmpty(response.config)) {
                        return@launch
                    }
                    TvPreferences.getInstance().allocateContent = response.config
                    TvPreferences.getInstance().allocateTimestamp = response.timestamp
                    UnitedConfig.parseConfig(response.config, 100)
                    val raceSpeed = UnitedConfig.getRaceSpeed()
                    // The race speed is saved only when it is positive; zero or a negative value
                    // keeps the earlier preference.
                    if (raceSpeed > 0) {
                        TvPreferences.getInstance().setRaceSpeed(raceSpeed)
                        MLog.d("HomeViewModel", "RaceSpeed: $raceSpeed")
                    }
                }
                // For 60002 only the timestamp is refreshed; the stored content stays as it was.
                60002 -> {
                    TvPreferences.getInstance().allocateTimestamp = response.timestamp
                }
                else -> {
                    // 其他返回码，重置时间戳为0
                    TvPreferences.getInstance().allocateTimestamp = "0"
                }
            }
        }
    }

    private fun initConfigChange() {
        try {
            // 版本号是否变化
            val cacheAppVersionCode = TvPreferences.getInstance().mainDeskGuideAppVersion
            // True when the versions differ; for example, stored 100 against current 101 gives
            // true.
            ConfigManager.cacheLoaded = cacheAppVersionCode != QQMusicConfig.getVersionCode()

            // channelId 是否变化
            val cacheChannelId = TvPreferences.getInstance().lastAppChannelId
            // With no stored channel id, serverLoaded is left unchanged; otherwise it becomes true
            // when the ids differ, ignoring case.
            if (cacheChannelId != null) {
                ConfigManager.serverLoaded = !cacheChannelId.equals(ChannelConfig.getChannelId(), ignoreCase = true)
            }
        } catch (e: Exception) {
            MLog.i("AppConfigTask", "initConfigChange, ", e)
        }
    }

}
