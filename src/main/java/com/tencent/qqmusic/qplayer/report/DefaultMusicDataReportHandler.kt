/*
 * Supplies the storage location, statistics config and common report fields that the
 * AbsDataUploadHandler base uses to store and upload report data. File names are built from the
 * process name, which is read once at construction, so each process writes its own file. Each
 * override first checks a SwordSwitches bit and, if SwordProxy reports the call as supported,
 * returns the proxy's result instead.
 */
package com.tencent.qqmusic.qplayer.report

import android.os.Build
import androidx.annotation.RestrictTo
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.insight.report.AbsDataUploadHandler
import com.tencent.qqmusic.insight.report.IStatisticsManagerConfig
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.CgiConfig
import com.tencent.qqmusic.openapisdk.business_common.login.UserInfoHelper
import com.tencent.qqmusic.openapisdk.business_common.utils.ApnManager
import com.tencent.qqmusic.openapisdk.business_common.utils.ProcessUtil
import com.tencent.qqmusic.openapisdk.business_common.utils.Util4PhoneKt
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Open, so subclasses can override these choices; getTmpFileName picks up an overridden
 * getFileName.
 */
@RestrictTo
open class DefaultMusicDataReportHandler : AbsDataUploadHandler() {

    private val processName = ProcessUtil.getProcessName(UtilContext.getContext())
    /**
     * Defaults to MusicDataUploadConfig until setConfig replaces it; getStatisticsConfig returns
     * whichever config is current.
     */
    private var config: IStatisticsManagerConfig = MusicDataUploadConfig()

    override fun getFileName(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1268].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43752)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Example: a process named player gives player_data_file.
        return "${processName}_data_file"
    }

    override fun getTmpFileName(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1269].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43754)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Built from getFileName rather than processName, so a proxied or overridden file name
        // also changes the temp name, for example player_data_file_tmp.
        return "${getFileName()}_tmp"
    }

    override fun getFileDir(): String? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1268].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43751)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        // getDir with mode 0 (private) creates the directory if it is absent; Android adds the
        // app_ prefix, giving app_playlog under the app's data directory.
        return UtilContext.getContext().getDir("playlog", 0).absolutePath
    }

    fun setConfig(config: IStatisticsManagerConfig) {
        val switches4 = SwordSwitches.switches4
        // When the proxy handles the call, the stored config is left unchanged.
        if (switches4 != null && ((switches4[1273].toInt() shr 5) and 1) > 0 && SwordProxy.proxyOneArg(config, this, 43790).isSupported) {
            return
        }
        this.config = config
    }

    override fun getStatisticsConfig(): IStatisticsManagerConfig {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1270].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43761)
            if (proxyResult.isSupported) {
                return proxyResult.result as IStatisticsManagerConfig
            }
        }
        return config
    }

    // Fields attached to every uploaded report
    override fun getCommonParams(): MutableMap<String, String> {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1270].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43762)
            if (proxyResult.isSupported) {
                return proxyResult.result as MutableMap<String, String>
            }
        }
        // A new map is built on each call, so uin, network type, IP and VIP flag reflect the state
        // at that moment, and callers may change the returned map without side effects.
        return mutableMapOf(
            ("c_device_id" to DeviceInfoManager.deviceIdCompact),
            ("c_device_id_type" to ""),
            ("c_uin" to CgiConfig.uinProvider.invoke()),
            ("c_coorperation_uin" to ""),
            ("c_player_appid" to Global.getAppId()),
            ("c_network_type" to ApnManager.getNetworkType().toString()),
            ("c_upload_ip" to Util4PhoneKt.getIpAddress()),
            ("c_platform_type" to "android"),
            ("c_client_ip" to ""),
            ("c_os_version" to "android ${Build.VERSION.RELEASE}".trim()),
            ("c_app_name" to "iot_miniplayer"),
            ("c_app_name_en" to "iot_miniplayer"),
            ("c_session_id" to ""),
            ("_appid" to "miniplayer"),
            ("opi_dev_id" to Global.getOpiDeviceId()),
            ("rept" to "SDK"),
            ("hardware_info" to Global.getDeviceInfo().getHardwareInfo()),
            ("c_device_brand" to Global.getDeviceConfigInfo().brand),
            ("user_vip_flag" to UserInfoHelper.vipFlag),
            ("sdk_platform_type" to Global.getDeviceInfo().getDeviceType().toString()),
            ("channelid" to Global.getChannelId())
        )
    }
}
