/*
 * Registers a FireEye service with HologramManager and sets up Java crash, native crash and ANR
 * reporting through CrashReport and ANRReport. In the IProvider lifecycle, onCreate adds the
 * service, and init passes the bundle to initCrash, which runs initFireEyeCrash away from the main
 * thread. initFireEyeCrash copies app, device and monitor-config details into both CrashReport
 * user data and FireEye custom info. It then builds a CrashStrategyBean and installs a
 * CrashHandleListener whose callbacks append SDK and device details to each crash. Each method
 * first tests a SwordSwitches bit and lets SwordProxy replace its body when the proxy reports
 * support.
 */
package com.tencent.qqmusic.openapisdk.hologram

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.utils.ApnManager
import com.tencent.qqmusic.openapisdk.business_common.utils.Util4Phone
import com.tencent.qqmusic.openapisdk.business_common.utils.Utils
import com.tencent.qqmusic.openapisdk.core.thread.CustomSchedulerExecutor
import com.tencent.qqmusic.openapisdk.core.thread.ExecutorServiceImpl
import com.tencent.qqmusic.openapisdk.core.thread.handler.HandlerThreadFactory
import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.qplayer.baselib.storage.FilePathSupplier
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.crash.export.FireEyeCrashAnrPlugin
import com.lordaren.fireeye.crash.export.anr.ANRReport
import com.lordaren.fireeye.crash.export.eup.CrashHandleListener
import com.lordaren.fireeye.crash.export.eup.CrashReport
import com.lordaren.fireeye.crash.export.eup.CrashStrategyBean
import com.lordaren.fireeye.lib.base.FireEye
import org.json.JSONObject
import java.io.File

internal class FireEyeProvider : IProvider {

    /**
     * Without a proxied result this is always false; only the proxy can return true.
     */
    override fun shouldInit(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1031].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 41853)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return false
    }

    /**
     * Also false unless the proxy supplies a value.
     */
    override fun isMainProcessOnly(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1031].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 41852)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return false
    }

    override fun onCreate(context: Context, bundle: Bundle?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1031].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, bundle), this, 41849).isSupported
        ) return
        // Each onCreate call adds a fresh FireEyeService instance.
        HologramManager.addService(FireEyeService())
    }

    override fun init(context: Context, bundle: Bundle?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1031].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, bundle), this, 41851).isSupported
        ) return
        initCrash(bundle)
    }

    /**
     * Without the proxy the config is ignored, because the body ends after the switch check.
     */
    override fun applyConfig(cfg: JSONObject) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1031].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(cfg, this, 41854).isSupported
        ) return
    }

    /**
     * The proxy's isSupported value is discarded, and no local cleanup follows.
     */
    override fun destroy() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1031].toInt() shr 6) and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 41855).isSupported
        }
    }

    private fun initFireEyeCrash(bundle: Bundle?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1033].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(bundle, this, 41865).isSupported
        ) return
        //初始化腾讯Crash监控
        val monitorConfigApi = Global.getMonitorConfigApi()
        val context = UtilContext.getApp()
        // The product version given to CrashReport is the monitor config's platform, or the SDK
        // version when Global has no monitor config API.
        val abi = monitorConfigApi?.platform ?: Global.getSdkVersion()
        // Crash work is scheduled on the shared background handler thread through
        // CustomSchedulerExecutor. The handler is asserted non-null, so a null handler throws
        // NullPointerException before any crash setup runs.
        val bgHandlerThread = HandlerThreadFactory.getHandlerThread("BackGround_HandlerThread").getHandler()
        CrashReport.setThreadPoolService(
            CustomSchedulerExecutor(
                ExecutorServiceImpl(), bgHandlerThread!!
            )
        )

        // A null bundle or a missing key leaves the app ID null and the device model as "unknown".
        val bundlePropertyName = bundle?.getString("opiAppId")
        val deviceModel = bundle?.getString("devicemodel", "unknown") ?: "unknown"
        CrashReport.setProductVersion(context, abi)
        CrashReport.setLogAble(false, false)
        CrashReport.setIsVmDevice(context, false) // 是否是模拟器
        CrashReport.setDeviceModel(context, deviceModel)// 设置设备型号
        // The same device model string also becomes FireEye's app channel.
        FireEye.setAppChannel(deviceModel)
        // Automatic Android ID lookup is off; the device ID is set explicitly from
        // DeviceInfoManager after the client info.
        CrashReport.enableAutoGetAndroidId(context, false)
        // set client info
        monitorConfigApi?.let { config ->
            CrashReport.setAppChannel(context, config.version)
            FireEye.putCustomInfo("CHANNEL_ID", config.version)
            CrashReport.setUserId(context, config.channel)
            // Empty sessionId and serviceName values become null, so no UniqueId or uid entry is
            // written for them.
            config.sessionId
                .let { if (it.isEmpty()) null else it }
                ?.let { FireEyeCrashAnrPlugin.putUserData(context, "UniqueId", it) }
            config.serviceName
                .let { if (it.isEmpty()) null else it }
                ?.let { FireEyeCrashAnrPlugin.putUserData(context, "uid", it) }
            // Every commonParams entry is copied into CrashReport user data under its own key.
            config.commonParams
                .forEach { (key, param) ->
                    CrashReport.putUserData(context, key, param)
                }
        }
        CrashReport.setDeviceId(context, DeviceInfoManager.deviceIdCompact)

        // OPI_APP_ID, APP_VERSION_NAME and SDK_PLATFORM_TYPE go to both CrashReport and FireEye
        // custom info. IS_PLAYER_PROCESS goes only to CrashReport and is fixed at "0".
        CrashReport.putUserData(context, "OPI_APP_ID", bundlePropertyName)
        CrashReport.putUserData(context, "APP_VERSION_NAME", Util4Phone.getVersionName(UtilContext.getApp()))
        CrashReport.putUserData(context, "IS_PLAYER_PROCESS", "0")
        CrashReport.putUserData(
            context, "SDK_PLATFORM_TYPE",
            Global.getInitConfig().getDeviceType().toString()
        )
        FireEye.putCustomInfo("OPI_APP_ID", bundlePropertyName)
        FireEye.putCustomInfo("APP_VERSION_NAME", Util4Phone.getVersionName(UtilContext.getApp()))
        FireEye.putCustomInfo(
            "SDK_PLATFORM_TYPE",
            Global.getInitConfig().getDeviceType().toString()
        )

        // The strategy is built before initCrashReport so that it can be passed in as the last
        // argument.
        val strategy = CrashStrategyBean().apply {
            setMerged(true)
            setStoreCrashSdcard(true)
            //anr事件的检查间隔
            setCheckAnrInterval(5 * 60 * 1000L)
            setCrashSdcardMaxSize(3000)
            // At most 10 stored reports; uploads are capped at 1 through the Gprs setter and 10
            // through the Wifi setter.
            setMaxStoredNum(10)
            setMaxUploadNumGprs(1)
            setMaxUploadNumWifi(10)
            // The log row limit is chosen from the network type at init time: 1000 on Wi-Fi and
            // 100 otherwise.
            if (ApnManager.isWifiNetwork()) {
                setMaxLogRow(1000)
            } else {
                setMaxLogRow(100)
            }
            // ANR reporting defaults to on, since a null bundle and a missing key both yield true.
            // Only an explicit false disables it, both here and at the ANR monitor start below.
            if (bundle?.getBoolean("enableAnrReport", true) ?: true) {
                setOpenAnr(true)
                setEnableCatchAnrTrace(true)
            }

        }
        // The monitor config's userId is the second initCrashReport argument; without a monitor
        // config the fixed key string is used.
        val userId: String = monitorConfigApi?.userId ?: "<FIREEYE_APP_KEY>"
        CrashReport.initCrashReport(
            context,
            userId,
            object : CrashHandleListener {
                override fun getCrashExtraMessage(
                    isNativeCrashed: Boolean,
                    crashType: String?,
                    crashAddress: String?,
                    crashStack: String?,
                    native_SICODE: Int,
                    crashTime: Long
                ): String {
                    // Stays empty unless the monitor config builds a report URL; the CUSTOM part
                    // is appended only when this is non-empty.
                    var customCrashMessage = ""
                    val switches4 = SwordSwitches.switches4
                    if (switches4 != null && ((switches4[1026].toInt() shr 2) and 1) > 0) {
                        val proxyResult = SwordProxy.proxyMoreArgs(
                            arrayOf<Any?>(isNativeCrashed, crashType, crashAddress, crashStack, native_SICODE, crashTime),
                            this, 41811
                        )
                        if (proxyResult.isSupported) return proxyResult.result as String
                    }
                    // Logging and URL building are wrapped so that a throw inside the crash
                    // callback does not escape. A failure only prints its stack trace and leaves
                    // customCrashMessage as it was.
                    try {
                        ConsolePrinter.run {
                            log(TAG, "getCrashExtraMessage isNativeCrashed = $isNativeCrashed,crashType = $crashType,crashAddress = $crashAddress,crashStack = $crashStack,native_SICODE = $native_SICODE,crashTime = $crashTime", InsightLevel.E)
                            printDebug(msg = "getCrashExtraMessage isNativeCrashed = $isNativeCrashed,crashType = $crashType,crashAddress = $crashAddress,crashStack = $crashStack,native_SICODE = $native_SICODE,crashTime = $crashTime")
                        }
                        monitorConfigApi
                            ?.buildReportUrl(
                                isNativeCrashed,
                                crashType,
                                crashAddress,
                                crashStack,
                                native_SICODE,
                                crashTime
                            )?.let {
                                customCrashMessage = it
                            }
                        try {
                            Global.getAppId()
                        } catch (e: Exception) {
                        }
                    } catch (tr: Throwable) {
                        tr.printStackTrace()
                    }
                    // Builds, for example, " SDK_VER:<ver> APP_ID:<id> OPEN_ID:<openId>
                    // DEBUG:false DEVICE_ID:<id>", plus " CUSTOM:<url>" when present. If any
                    // getter throws, the empty catch keeps what was appended so far, so the text
                    // ends at the failing field.
                    val sb = StringBuilder()
                    try {
                        sb.append(" SDK_VER:")
                        sb.append(Global.getSdkVersion())
                        sb.append(" APP_ID:")
                        sb.append(Global.getAppId())
                        sb.append(" OPEN_ID:")
                        sb.append(Global.openId)
                        sb.append(" DEBUG:")
                        // DEBUG is always reported as false.
                        sb.append(false)
                        sb.append(" DEVICE_ID:")
                        sb.append(DeviceInfoManager.deviceIdCompact)
                        if (customCrashMessage.isNotEmpty()) {
                            sb.append(" CUSTOM:")
                            sb.append(customCrashMessage)
                        }
                    } catch (tr: Throwable) {
                    }
                    return sb.toString()
                }

                override fun getCrashExtraData(
                    isNativeCrashed: Boolean,
                    crashType: String?,
                    crashAddress: String?,
                    crashStack: String?,
                    native_SICODE: Int,
                    crashTime: Long
                ): ByteArray? {
                    // Without a proxied result no extra binary data is attached, because null is
                    // returned.
                    run {
                        val switches4 = SwordSwitches.switches4
                        if (switches4 != null && ((switches4[1026].toInt() shr 1) and 1) > 0) {
                            val proxyResult = SwordProxy.proxyMoreArgs(
                                arrayOf<Any?>(isNativeCrashed, crashType, crashAddress, crashStack, native_SICODE, crashTime),
                                this, 41810
                            )
                            if (proxyResult.isSupported) return proxyResult.result as ByteArray?
                        }
                        return null
                    }
                }

                // There is no default action at crash handling start.
                override fun onCrashHandleStart(isNativeCrashed: Boolean) {
                    val switches4 = SwordSwitches.switches4
                    if (switches4 != null && ((switches4[1030].toInt() shr 5) and 1) > 0) {
                        SwordProxy.proxyOneArg(isNativeCrashed, this, 41846).isSupported
                    }
                }

                // Returns false unless the proxy supplies a value.
                override fun onCrashHandleEnd(isNativeCrashed: Boolean): Boolean {
                    run {
                        val switches4 = SwordSwitches.switches4
                        if (switches4 != null && ((switches4[1030].toInt() shr 6) and 1) > 0) {
                            val proxyResult = SwordProxy.proxyOneArg(isNativeCrashed, this, 41847)
                            if (proxyResult.isSupported) return proxyResult.result as Boolean
                        }
                        return false
                    }
                }

                // Returns true unless the proxy supplies a value.
                override fun onCrashSaving(
                    isNativeCrashed: Boolean,
                    crashType: String?,
                    crashAddress: String?,
                    crashStack: String?,
                    native_SICODE: Int,
                    crashTime: Long,
                    message: String?,
                    detail: String?,
                    summary: String?,
                    extra: String?
                ): Boolean {
                    run {
                        val switches4 = SwordSwitches.switches4
                        if (switches4 != null && ((switches4[1030].toInt() shr 7) and 1) > 0) {
                            val proxyResult = SwordProxy.proxyMoreArgs(
                                arrayOf<Any?>(isNativeCrashed, crashType, crashAddress, crashStack, native_SICODE, crashTime, message, detail, summary, extra),
                                this, 41848
                            )
                            if (proxyResult.isSupported) return proxyResult.result as Boolean
                        }
                        return true
                    }
                }
            },
            null, true, strategy
        )
        // Native crash reporting defaults to on, using the same null and missing-key rule as ANR.
        if (bundle?.getBoolean("enableNativeCrashReport", true) ?: true) {
            val nativeCrashPath = FilePathSupplier.fireEyeFolderPath
            val path = File(nativeCrashPath)
            // mkdirs does nothing if the folder already exists, so repeated init calls are
            // harmless here.
            path.mkdirs() //路径名字必须先生成
            CrashReport.initNativeCrashReport(
                context,
                path.path,
                true
            )
        }
        if (bundle?.getBoolean("enableAnrReport", true) ?: true) {
            // Started only after initCrashReport has received a strategy with ANR enabled, so both
            // follow the same flag.
            ANRReport.startANRMonitor(context)
        }
    }

    private fun initCrash(bundle: Bundle?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1031].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(bundle, this, 41856).isSupported
        ) return
        // On the main thread the crash setup is moved to a background coroutine
        val block = {
            initFireEyeCrash(bundle)
        }
        // On a non-main thread the setup runs synchronously. From the main thread it is launched
        // through AppScope.launchBG, so initCrash returns and the log below can print before crash
        // reporting is ready.
        if (Utils.isMainThread()) AppScope.launchBG { block() } else block()
        MLog.i(TAG, "initFireEye end11")
    }

    companion object {
        /**
         * Tag passed to the log calls in this class, including those inside the crash listener.
         */
        private const val TAG = "Hologram#FireEyeProvider"
    }
}
