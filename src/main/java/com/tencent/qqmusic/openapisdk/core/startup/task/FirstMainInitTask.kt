/*
 * Synchronous first boot step that checks the SDK credentials and copies InitConfig settings into
 * Global. It fills in the app id and key, initializes UtilContext, then throws SDKException if the
 * app id, app key or device id is blank, before anything is written to Global. Its final step
 * installs an ExecutorImpl as ThreadUtils.executor.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.innovation.common.util.thread.ThreadUtils
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.InitConfig
import com.tencent.qqmusic.openapisdk.core.OpenAPIUtil
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.SDKException
import com.tencent.qqmusic.openapisdk.core.thread.ExecutorImpl
import com.tencent.qqmusic.qplayer.baselib.util.QQMusicSDKConfig
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class FirstMainInitTask : BaseSyncTask("FirstMainInitTask") {
    override fun run() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1215].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 43324).isSupported) {
            return
        }
        val initConfig: InitConfig = OpenApiSDK.initConfig
        // Runs before the fields are read, so the checks below see any id and key it fills in.
        OpenAPIUtil.fillAppIdAndKey(initConfig)
        val context = initConfig.context
        val appId = initConfig.opiAppId
        val appKey = initConfig.opiAppKey
        val deviceId = initConfig.opiDeviceId

        // Done before the checks, so UtilContext is initialized even when a check throws.
        UtilContext.init(context)

        if (appId.isNullOrBlank()) {
            throw SDKException("AppId不能为空")
        }
        if (appKey.isNullOrBlank()) {
            throw SDKException("AppKey不能为空")
        }

        if (deviceId.isBlank()) {
            throw SDKException("DeviceId不能为空")
        }
        // Reached only after all three checks pass.
        OpenAPIUtil.updateInitConfig(initConfig)

        val global = Global
        global.setOpiAppId(appId)
        global.setOpiAppKey(appKey)
        global.setOpiDeviceId(deviceId)
        global.setDeviceConfigInfo(initConfig.deviceConfigInfo)
        global.setUseMediaPlayerWhenPlayDolby(initConfig.useMediaPlayerWhenPlayDolby)
        // In SDK version 2, hardware DTS:X decoding is forced on and the config flag is ignored;
        // otherwise the flag is copied, and a false flag also turns on software DTS:X decoding.
        if (QQMusicSDKConfig.isSdkVersion2()) {
            global.setUseHardwareDecodingWhenPlayDTSX(true)
        } else {
            global.setUseHardwareDecodingWhenPlayDTSX(initConfig.useHardwareDecodingWhenPlayDTSX)
            if (!initConfig.useHardwareDecodingWhenPlayDTSX) {
                global.setDtsxSoftDecodeEnabled(true)
            }
        }
        global.setNetworkChecker(initConfig.networkChecker)
        global.setEnableExcellentQualityAi(initConfig.enableExcellentQualityAi)
        // Only mode 2 sets self-account mode; other values leave that Global setting unchanged
        // rather than setting it to false.
        if (initConfig.accountMode == 2) {
            global.setSelfAccountMode(true)
        }
        global.setAppCallback(initConfig.appCallback)
        ThreadUtils.executor = ExecutorImpl()
    }
}
