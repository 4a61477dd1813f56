/*
 * Collects key/value pairs for one report event and hands them to the report manager from Global.
 * Text values live in values, filled by the add methods, while extras holds arbitrary objects from
 * addExtra or addExtras. report() merges both into one ordered map: fixed keys first, then extras
 * as text, then values, which win on clashes; extras are also serialised and encoded into ext.
 * setTrace and setSearchInfo fill values and return this, so calls can be chained before report().
 * Each method first checks a switch bit and may let SwordProxy handle the call instead.
 */
package com.tencent.qqmusic.openapisdk.business_common.report

import com.tencent.qqmusic.innovation.common.util.Base64
import com.tencent.qqmusic.innovation.common.util.Util4Common
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.utils.ActivityLifeCycleManager
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

/**
 * id becomes _key and eventCode becomes event_code in every report; enabled is the flag forwarded
 * to the report manager outside debug and test environments, and it defaults to false.
 */
open class BaseReport(private val id: String, private val eventCode: String, private val enabled: Boolean = false) {
    /**
     * The JVM getter is renamed because the default getter name getValues would clash with the
     * explicit getValues() function below.
     */
    @get:JvmName("valuesProperty")
    protected val values = hashMapOf<String, String>()
    private val traceKey = "trace"
    /**
     * Unlike values, extras accepts any object and applies no key check; its entries reach the
     * report both as toString() text and inside the serialised ext.
     */
    private val extras = mutableMapOf<String, Any>()

    fun getValues(): HashMap<String, String> {
        // 开关命中时交由 SwordProxy 处理并直接返回其结果
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[677].toInt() shr 4) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 50221)
            if (result.isSupported) {
                return result.result as HashMap<String, String>
            }
        }
        // Returns the live map, not a copy, so a caller that changes it changes what report()
        // sends.
        return values;
    }

    open fun addInt(key: String, value: Int) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[679].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, value), this, 50234).isSupported
        ) {
            return;
        }
        // A key that Util4Common.isTextEmpty rejects is dropped without touching values; a
        // repeated key overwrites the earlier value, as in every add method here.
        if (Util4Common.isTextEmpty(key)) {
            return;
        }
        values[key] = value.toString()
    }

    open fun addLong(key: String, value: Long) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[679].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, value), this, 50233).isSupported
        ) {
            return;
        }
        if (Util4Common.isTextEmpty(key)) {
            return;
        }
        values[key] = value.toString()
    }

    open fun addString(key: String, value: String?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[679].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, value), this, 50240).isSupported
        ) {
            return;
        }
        if (Util4Common.isTextEmpty(key)) {
            return;
        }
        // A null value is stored as an empty string, so the key still appears in the report.
        values[key] = value ?: ""
    }

    open fun addValue(key: String, value: String?, encode: Boolean) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[678].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, value, encode), this, 50225).isSupported
        ) {
            return;
        }
        if (Util4Common.isTextEmpty(key)) {
            return;
        }
        val realValue = value ?: ""
        // Encoding happens only for a non-empty value with encode set; a null or empty value is
        // stored as an empty string either way.
        if (realValue.isNotEmpty() && encode) {
            var realValueEncode = ""
            // 将传入的字符串按UTF-8转成字节后做base64编码
            try {
                realValueEncode = String(Base64.encode(realValue.toByteArray(charset("UTF-8"))), Charset.forName("UTF-8"))
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/openapisdk/business_common/report/BaseReport", "addValue")
                // The retry repeats the encoding with Charsets.UTF_8; if it throws
                // UnsupportedEncodingException, realValueEncode stays empty and the key is stored
                // with an empty value, while any other exception leaves the method.
                try {
                    realValueEncode = String(Base64.encode(realValue.toByteArray(charset("UTF-8"))), Charsets.UTF_8)
                } catch (e: UnsupportedEncodingException) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/openapisdk/business_common/report/BaseReport", "addValue")
                    e.printStackTrace()
                }
            }
            values[key] = realValueEncode
        } else {
            values[key] = realValue
        }
    }

    open fun addValues(map: Map<String, Any>?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[680].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(map, this, 50243).isSupported
        ) {
            return;
        }
        // Only Long, Int and String values are copied, each through the overridable add method for
        // its type; other types such as Boolean or Double are skipped, and a null map does
        // nothing.
        map?.forEach {
            when (it.value) {
                is Long -> {
                    addLong(it.key, it.value as? Long ?: 0)
                }
                is Int -> {
                    addInt(it.key, it.value as? Int ?: 0)
                }
                is String -> {
                    addString(it.key, it.value as? String)
                }
                else -> {
                }
            }
        }
    }

    open fun addExtras(extra: Map<String, Any>) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[679].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(extra, this, 50237).isSupported
        ) {
            return;
        }
        extra.forEach { extras[it.key] = it.value }
    }

    open fun addExtra(key: String, value: Any) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[679].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, value), this, 50236).isSupported
        ) {
            return;
        }
        extras[key] = value
    }

    open fun report() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[677].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 50222).isSupported
        ) {
            return;
        }
        val map = linkedMapOf<String, String>()
        map["_key"] = id
        map["event_code"] = eventCode
        val activity = ActivityLifeCycleManager.currentActivity
        // For an activity class without a simple name, such as an anonymous one, page_id becomes
        // the text null.
        activity?.let { map["page_id"] = it::class.simpleName.toString() }
        // This entry goes into extras on every call, so the emptiness check below passes whenever
        // addExtra stores it.
        addExtra("scream_resolution", DeviceInfoManager.resolution2)
        // extras 未显式设置 ext 时，整体序列化后以 base64 写入 ext
        if (extras.isNotEmpty() && !values.containsKey("ext")) {
            // addValue puts ext into values, so a second report() on the same object finds ext
            // present and keeps the first serialised extras; a serialisation error is logged and
            // the report goes out without ext.
            try {
                addValue("ext", GsonHelper.objectToString(extras), true)
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/openapisdk/business_common/report/BaseReport", "report")
            }
        }
        extras.forEach {
            map[it.key] = it.value.toString()
        }
        // Values are put last and replace any extra or fixed key of the same name; for example,
        // extras a=1 with values a=2 sends a=2.
        map.putAll(values)
        Global.run {
            // Debug or test environments always pass true; otherwise the constructor's enabled
            // flag is passed.
            if (isDebugMode() || isTestEnv()) {
                getReportManager().report(map, true)
            } else {
                getReportManager().report(map, enabled)
            }
        }
    }

    fun setTrace(trace: String?): BaseReport {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[679].toInt() shr 6) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(trace, this, 50239)
            if (result.isSupported) {
                return result.result as BaseReport
            }
        }
        // A null trace is stored as an empty string under the trace key.
        addString(traceKey, trace)
        return this
    }

    /**
     * 设置searchInfo
     */
    fun setSearchInfo(songInfo: SongInfo): BaseReport {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[681].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(songInfo, this, 50249)
            if (result.isSupported) {
                return result.result as BaseReport
            }
        }
        // These three ids are the only song data passed to getRequestHeaders; a null mid is sent
        // as an empty string.
        val songId = songInfo.getSongId().toString()
        val songType = songInfo.getSongType().toString()
        val songMid = songInfo.getSongMid() ?: ""
        val infoMap = try {
            Global.getOpenApiModule().getRequestHeaders(songId, songType, songMid)
        } catch (e: NoImplFoundException) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/openapisdk/business_common/report/BaseReport", "setSearchInfo")
            null
        }
        if (infoMap?.isNotEmpty() == true) {
            infoMap.forEach { (k, v) ->
                addString(k, v)
            }
            // newword is stored in values as text and also in extras, so it appears inside the
            // serialised ext too.
            infoMap["newword"]?.let {
                addExtra("newword", it)
            }
        }
        // This runs after the headers, so it overwrites any trace header they carried; a missing
        // extra info or trace stores an empty trace.
        setTrace(songInfo.getExtraInfo()?.getTrace())
        return this
    }
}
