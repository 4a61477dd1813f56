/*
 * Holds the settings the SDK is started with: the Android context, app id and key, device id and
 * whether the player is needed, plus mutable options with defaults covering crash reporting,
 * network timeouts, account mode, decoding choices, callbacks and upload handling. The secondary
 * constructors fill the player and foreground-service flags for callers that only have credentials
 * or only a device id. Properties declared in the class body can be set after construction. The
 * companion records the process name the SDK is initialised in.
 */
package com.tencent.qqmusic.openapisdk.core

import android.content.Context
import androidx.annotation.Keep
import com.tencent.qqmusic.insight.report.AbsDataUploadHandler
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.utils.ProcessUtil
import com.tencent.qqmusic.openapisdk.core.network.INetworkCheckInterface
import com.tencent.qqmusic.openapisdk.core.network.NetworkTimeoutConfig
import com.tencent.qqmusic.openapisdk.core.player.ISDKSpecialNeedInterface
import com.tencent.qqmusic.playerinsight.CustomInsightConfig

@Keep
data class InitConfig(
    @Transient var context: Context,
    var opiAppId: String? = "",
    @Transient var opiAppKey: String? = "",
    val opiDeviceId: String,
    var isNeedPlayer: Boolean,
    var isUseForegroundService: Boolean = true,
    var logFileDir: String? = null,
    var isMutiChannel: Boolean = false,
    var isShowCarMode: Boolean = false,
    var insightConfig: CustomInsightConfig = CustomInsightConfig(false, false),
) {

    /**
     * Passes true for both isNeedPlayer and isUseForegroundService, so the log dir, multi-channel,
     * car mode and insight options keep their primary-constructor defaults.
     */
    constructor(context: Context, opiAppId: String, opiAppKey: String, opiDeviceId: String) : this(
        context,
        opiAppId,
        opiAppKey,
        opiDeviceId,
        true,
        true
    )

    /**
     * Same as the credential constructor but with empty app id and key.
     */
    constructor(context: Context, opiDeviceId: String) : this(
        context,
        "",
        "",
        opiDeviceId,
        true,
        true
    )

    /**
     * Body properties like this one are outside the data-class constructor, so equals, hashCode,
     * componentN and copy ignore them, and a copy() gets their defaults rather than the current
     * values.
     */
    var appForeground: Boolean = true

    /**
     * 是否启用优质音质AI 默认开启
     */
    var enableExcellentQualityAi: Boolean = true

    /**
     * Crash Report configuration
     */
    var crashConfig: CrashConfig = CrashConfig.createDefault()

    /**
     * 网络请求超时属性配置
     */
    var networkTimeoutConfig: NetworkTimeoutConfig =
        NetworkTimeoutConfig.getDefaultConfig()

    /**
     * SOURCE retention drops this annotation at compile time, so it places no runtime check on
     * accountMode.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class AccountMode {
        companion object
    }

    @AccountMode
    var accountMode: Int = 0

    var deviceConfigInfo = DeviceConfigInfo()

    var enableBluetoothListener: Boolean = false

    /**
     * 是否使用硬解
     */
    var useHardwareDecodingWhenPlayDTSX: Boolean = false

    /**
     * 网络检测
     */
    var networkChecker: INetworkCheckInterface? = null

    /**
     * 是否需要WNS推送Service
     */
    var needWnsPushService: Boolean = true

    /**
     * app回调
     */
    @Transient
    var appCallback: IAPPCallback = DefaultAPPCallback()

    /**
     * 需要Sdk特殊处理的Interface
     */
    var sdkSpecialNeedInterface: ISDKSpecialNeedInterface? = null

    var uploadHandler: AbsDataUploadHandler? = null

    /**
     * 是否使用MediaPlayer来播放杜比
     */
    var useMediaPlayerWhenPlayDolby: Boolean = false

    @Keep
    class DefaultAPPCallback : IAPPCallback {
        override val profileTag: String
            get() = ""
    }

    /**
     * Replaces the generated data-class toString with a subset of fields, showing deviceConfigInfo
     * only by its lowMemoryMode.
     */
    override fun toString(): String {
        // opiAppKey is masked so the key never ends up in logs
        return "InitConfig(context=$context, opiAppId='$opiAppId', opiAppKey=*, opiDeviceId='$opiDeviceId', " +
            "isNeedPlayer=$isNeedPlayer, isUseForegroundService=$isUseForegroundService, " +
            "crashConfig=$crashConfig, networkTimeoutConfig: $networkTimeoutConfig, accountMode: $accountMode" +
            "\uff0c deviceInfo:${deviceConfigInfo.lowMemoryMode}, needWnsPushService: $needWnsPushService)"
    }

    @Keep
    data class CrashConfig(val enableNativeCrashReport: Boolean, val enableAnrReport: Boolean) {
        companion object {
            /**
             * Both native crash and ANR reporting are on by default.
             */
            fun createDefault(): CrashConfig {
                return CrashConfig(true, true)
            }
        }
    }

    companion object {
        /**
         * JvmStatic lets Java call this directly on InitConfig. The same name is written both to
         * Global and to ProcessUtil.defaultProcessName.
         */
        @JvmStatic
        fun setInitSDKProcessName(initSdkProcessName: String) {
            Global.setTheProcessName(initSdkProcessName)
            ProcessUtil.defaultProcessName = initSdkProcessName
        }
    }
}
