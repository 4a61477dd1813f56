/*
 * Supplies the monitoring SDK with identity strings, crash context and remote configuration by
 * implementing IMonitorConfigApi over the app's user, session, channel, navigation and UniteConfig
 * helpers. Every overridden member starts with the same guard: when SwordSwitches.switches3 is
 * non-null and one bit of one of its bytes is set, the call is offered to SwordProxy with a
 * numeric id, and a supported result is returned in place of the normal body. Otherwise each
 * property computes its value afresh on every get, so nothing is cached and the class keeps no
 * state of its own. buildReportUrl also has a side effect: a crash matching the configured key
 * turns on log upload in ImportantPreferences.
 */
package com.tencent.qqmusiccar.crashreport

import android.text.TextUtils
import com.tencent.config.ChannelConfig
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.monitor.IMonitorConfigApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.business.session.SessionHelper
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.common.hotfix.HotfixManagerProxy
import com.tencent.qqmusiccar.other.GeekBenchHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences
import com.tencent.qqmusiccommon.statistics.beacon.TechReporter
import com.tencent.qqmusiccommon.util.CarUtil4Phone
import com.tencent.qqmusiccommon.util.GsonHelper
import org.json.JSONObject

class MonitorConfigApiImpl : IMonitorConfigApi {

    companion object {}

    /**
     * Returns the logged-in uin from UserHelper, or an empty string when it is null. The guard
     * tests bit 0 of switches3[151]; elsewhere (value shr n) and 1 picks bit n, so a byte of 0x40
     * passes the bit-6 test used by userId.
     */
    override val channel: String get() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[151].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23609)
            if (result.isSupported) {
                // The proxy result must be a non-null String; any other value makes this cast
                // throw rather than fall back to the normal body.
                return result.result as String
            }
        }
        return UserHelper.getUin() ?: ""
    }

    override val userId: String get() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[150].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23607)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return QQMusicConfig.getFireEyeAppId()
    }

    /**
     * 监控 sesson会话id
     */
    override val serviceName: String get() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[151].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23611)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // The uid is read from SessionHelper on every access and logged at debug level, so each
        // read of serviceName writes one log line.
        val uid: String = SessionHelper.getUid()
        MLog.d("MonitorConfigApiImpl", "init crash with uid=$uid")
        return uid
    }

    /**
     * uique Id
     *
     * @return
     */
    override val sessionId: String get() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[151].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23610)
            if (result.isSupported) {
                return result.result as String
            }
        }

        // 优先使用uniqueId上传
        val user = UserHelper.getCacheUser()
        // Prefers the cached user's uniqueId. TextUtils.isEmpty treats both null and "" as
        // missing, and in that case UserHelper.getUserIdentifier() is used instead; a null from
        // that becomes "" on return.
        var uniqueId = user.uniqueId
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UserHelper.getUserIdentifier()
        }
        MLog.d("MonitorConfigApiImpl", "init crash with UniqueId=$uniqueId")
        return uniqueId ?: ""
    }

    override val version: String get() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[150].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23608)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return ChannelConfig.getChannelId()
    }

    /**
     * platform 用于区分32位 64位版本
     *
     * @return
     */
    override val platform: String get() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[150].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23606)
            if (result.isSupported) {
                return result.result as String
            }
        }
        val patchVersion = HotfixManagerProxy.patchVersion
        var abiType: String
        // The 32-bit check runs before the 64-bit one, and a build that reports neither is
        // labelled "full".
        if (CarUtil4Phone.is32Bit()) {
            abiType = "32"
        } else if (CarUtil4Phone.is64Bit()) {
            abiType = "64"
        } else {
            abiType = "full"
        }
        return if (!patchVersion.isNullOrEmpty()) "6.9.0.4_${abiType}_$patchVersion" else "6.9.0.4_$abiType"
    }

    /**
     * The returned String is a comma-separated context line such as
     * "now=player,pre=home,fragmentIs=<info>,hardwareParam=<json>". The crash arguments are used
     * only for logging and for the key match below, and none of them appear in the returned text.
     */
    override fun buildReportUrl(
        isNativeCrashed: Boolean,
        crashType: String?,
        crashAddress: String?,
        crashStack: String?,
        nativeSiCode: Int,
        crashTime: Long
    ): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[151].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(isNativeCrashed, crashType, crashAddress, crashStack, nativeSiCode, crashTime),
                this,
                23616
            )
            if (result.isSupported) {
                return result.result as String
            }
        }
        // When a crash-report key pair is configured, every crash is logged with all its
        // arguments. Log upload is switched on only if crashType contains the pair's first string
        // and crashStack contains its second. For example, a key ("OutOfMemoryError", "Bitmap")
        // matches crashType "java.lang.OutOfMemoryError" with a stack mentioning Bitmap. A null
        // crashType or crashStack never matches.
        val crashReportKey = UniteConfig.getCrashReportKey()
        if (crashReportKey != null) {
            MLog.i(
                "MonitorConfigApiImpl",
                ("crashHappen isNativeCrashed="
                        + isNativeCrashed) + " crashType=" + crashType + " crashAddress=" + crashAddress + " crashStack=" + crashStack + " nativeSiCode=" + nativeSiCode + " crashTime=" + crashTime
            )
            if ((crashType != null && crashType.contains(crashReportKey.first))
                && (crashStack != null && crashStack.contains(crashReportKey.second))
            ) {
                // This class only ever sets the flag to true and never clears it.
                ImportantPreferences.setUploadLogEnabled(true)
            }
        }
        // Hardware parameters and navigation state are read at call time, so the text describes
        // the screen current when the report is built. A missing destination is rendered as the
        // literal text null by string concatenation.
        val offlineHardwareParam = GeekBenchHelper.getHardwareParamJson()
        val currentDestination = NavControllerProxy.getCurrentDestination()
        val currentRoute = currentDestination?.route
        val previousDestination = NavControllerProxy.getPreviousDestination()
        return (("now="
                + currentRoute) + ",pre=" + previousDestination?.route + ",fragmentIs=" + NavControllerProxy.getFragmentInfo()) + ",hardwareParam=" + offlineHardwareParam
    }

    /**
     * Both extra and commonParams fall back to the interface's default implementations through
     * super when the call is not intercepted.
     */
    override val extra: Any? get() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[152].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23617)
            if (result.isSupported) {
                return result.result
            }
        }
        return super.extra
    }

    override val commonParams: Map<String, String> get() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[152].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23618)
            if (result.isSupported) {
                return result.result as MutableMap<String, String>
            }
        }
        return super.commonParams
    }

    /**
     * Converts an XPM event map into the field names of an "xpm_event" technical report and sends
     * it through TechReporter.
     */
    override fun putCommonParams(event: MutableMap<String, String>) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[151].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(event, this, 23615).isSupported
        ) {
            return
        }
        // The whole event map is logged before conversion, so the input key names are visible in
        // the log.
        MLog.i("MonitorConfigApiImpl", "reportXpmEvent " + GsonHelper.safeObjectToString(event))

        // Each output key is read from one fixed input key. A missing input key becomes the string
        // "null", because toString() on a null value yields "null" rather than failing. For
        // example, {"type":"2","location":"home"} produces type=2 and page=home, and every other
        // field is "null".
        val params = mapOf(
            "type" to event["type"].toString(),
            "page" to event["location"].toString(),
            "what" to event["score"].toString(),
            "time_cost0" to event["maxtime"].toString(),
            "time_cost" to event["avgtime"].toString(),
            "msg" to event["stack"].toString(),
            "time_total" to event["totalTime"].toString(),
            "time3" to event["scoreRely15"].toString(),
            "time2" to event["scoreRely10"].toString(),
            "time1" to event["scoreRely5"].toString(),
            "int1" to event["miss0FrameCount"].toString(),
            "int2" to event["miss1FrameCount"].toString(),
            "int3" to event["miss2FrameCount"].toString(),
            "int4" to event["miss3FrameCount"].toString(),
            "int5" to event["miss4FrameCount"].toString(),
            "int6" to event["missAbove5FrameCount"].toString()
        )
        TechReporter.reportWithFlag("xpm_event", params, false)
    }

    /**
     * Either side of the returned pair may be null.
     */
    override fun getReportPayloads(): Pair<JSONObject?, JSONObject?> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[151].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23612)
            if (result.isSupported) {
                return result.result as Pair<JSONObject?, JSONObject?>
            }
        }
        return UniteConfig.getFireEyeMemoryAndTraceConfig()
    }

    override val jsonConfig: JSONObject? get() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[151].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23613)
            if (result.isSupported) {
                return result.result as JSONObject?
            }
        }
        return UniteConfig.getFireEyeXpmConfig()
    }

    override val headerJson: JSONObject? get() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[151].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23614)
            if (result.isSupported) {
                return result.result as JSONObject?
            }
        }
        // Only devices that GeekBenchHelper judges high-end get a header config: the remote one
        // from UniteConfig when present, otherwise the built-in literal, which is parsed into a
        // new JSONObject on every such access. All other devices get null.
        if (GeekBenchHelper.isHighEndDevice()) {
            return UniteConfig.getFireEyeFdConfig()
                ?: JSONObject("{\"enable_s_r\":\"0.00005\",\"d\":\"false\",\"m\":\"4294967295\",\"s\":\"0\",\"tf\":\"1000\",\"h_m\":\"5\",\"s_size\":\"16\",\"s_solu\":\"2\",\"j_s_m\":\"2\",\"c_d_time\":\"2000\",\"i_arr\":[\"RenderThread\"],\"i_file\":[],\"f_c_t\":\"5\",\"p_l_c\":\"10\",\"dump\":\"false\",\"p_s_r\":\"10\"}")
        }
        return null
    }
}
