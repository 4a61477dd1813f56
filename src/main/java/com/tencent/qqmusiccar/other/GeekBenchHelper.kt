/*
 * Keeps a map of device hardware parameters collected by GeekbenchManager, saves it in MMKV as
 * JSON, and answers device-class questions from it. The object's init reloads the last saved map,
 * and refreshHardwareParam runs a new collection in the main process. The level checks read the
 * KEY_MAX_RAM entry, while the device-list checks search the JSON text of the whole map.
 * hardwareParamMap is the shared state, and cachedHardwareParam is its JSON form, rebuilt only
 * when empty or forced.
 */
package com.tencent.qqmusiccar.other

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.tencent.config.ChannelConfig
import com.tencent.config.ProcessUtil
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.geekbench.GeekbenchManager
import com.tencent.qqmusic.geekbench.bean.ILogInterface
import com.tencent.qqmusic.geekbench.bean.IResultListener
import com.tencent.qqmusic.geekbench.bean.ScoreResult
import com.tencent.qqmusic.geekbench.tools.InitConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusiccommon.util.JobDispatcher
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object GeekBenchHelper {

    private val TAG = "GeekBenchHelper"
    private val hardwareParamsKey = "KEY_HARDWARE_PARAMS"
    private val maxRamKey = "KEY_MAX_RAM"

    /**
     * Entries are matched case-insensitively as substrings of the whole hardware-param JSON, so an
     * entry can hit any key or value, not only a model name.
     */
    private val aftermarketDeviceList = arrayListOf(
        "alps",
        "adayo",
        "bwic",
        "aptiv",
        "bj60",
        "rk3368H",
        "rockchip",
        "sunmi",
        "sprd",
        "cneeds",
        "mt6765",
        "r8a7795",
        "mt8167",
        "IFLYTEKCB"
    )
    private val hsSquareDeviceList = arrayListOf("alps", "hi3660", "fs11-a9")

    /**
     * This stays stale after a refresh unless getHardwareParamJson is called with force, and the
     * delayed refresh path never forces it.
     */
    var cachedHardwareParam: String? = null
        private set

    private val hardwareParamMap = ConcurrentHashMap<String, String>()

    /**
     * Runs on first access of the object; a corrupt or non-map saved value is logged and leaves
     * the map empty, so later checks fall back to their defaults.
     */
    init {
        try {
            val lastHardwareParam = SimpleMMKV.mmkv.getString(hardwareParamsKey, "") ?: ""
            if (lastHardwareParam.isNotEmpty()) {
                val map = GsonHelper.safeFromJsonType<HashMap<String, String>>(lastHardwareParam, object : TypeToken<HashMap<String, String>>() {}.type)
                if (!map.isNullOrEmpty()) {
                    hardwareParamMap.putAll(map)
                }
            }
        } catch (e: Exception) {
            MLog.e(TAG, "isLowLevelDevice", e)
        }
        MLog.i(TAG, "isLowLevelDevice hardwareParam:$hardwareParamMap")
    }

    /**
     * refresh hardwareParam
     */
    fun refreshHardwareParam(context: Context) {
        // Collection only runs in the main process; other processes keep whatever init loaded.
        if (!ProcessUtil.isMainProcess(context)) {
            return
        }
        if (hardwareParamMap.isEmpty()) {
            // With nothing cached, the first result fills the live map, saves it and forces the
            // JSON cache, so list checks see the new data at once.
            reportAndInitGeekbench(context, object : IResultListener {
                override fun onResult(result: ScoreResult?, hardwareParam: HashMap<String, String>?) {
                    MLog.i(TAG, "result:${result?.let { GsonHelper.safeObjectToString(it) }}")
                    MLog.i(TAG, "hardwareParam:$hardwareParam")
                    if (hardwareParam != null) {
                        hardwareParamMap.putAll(hardwareParam)
                        SimpleMMKV.mmkv.putString(hardwareParamsKey, GsonHelper.objectToString(hardwareParam))
                        getHardwareParamJson(true)
                    }
                }
            })
        } else {
            // 已有缓存时延迟重新获取，只更新持久化的数据
            JobDispatcher.doOnBackgroundDelay({
                reportAndInitGeekbench(context, object : IResultListener {
                    override fun onResult(result: ScoreResult?, hardwareParam: HashMap<String, String>?) {
                        MLog.i(TAG, "delay result:${result?.let { GsonHelper.safeObjectToString(it) }}")
                        MLog.i(TAG, "hardwareParam:$hardwareParam")
                        if (hardwareParam != null) {
                            // Because hardwareParamMap is not touched here, current checks keep
                            // using the values loaded at startup until init runs again in a new
                            // process.
                            SimpleMMKV.mmkv.putString(hardwareParamsKey, GsonHelper.objectToString(hardwareParam))
                        }
                    }
                })
            }, 10000)
        }
    }

    /**
     * reportAndInitGeekbench
     *
     * @param context
     * @param listener 结果回调
     */
    private fun reportAndInitGeekbench(context: Context, listener: IResultListener) {
        // Each call builds a fresh config and hands it to GeekbenchManager.init; results come back
        // only through listener.
        val initConfig = InitConfig(
            context,
            DeviceInfoManager.q36,
            QQMusicConfig.getBuildType(),
            ChannelConfig.getChannelId(),
            listener,
            object : ILogInterface {
                // The library's tag argument is ignored, so every line logs under this helper's
                // TAG.
                override fun i(tag: String, msg: String) {
                    MLog.i(TAG, msg)
                }

                override fun e(tag: String, e: Throwable) {
                    MLog.e(TAG, e)
                }
            },
            // 0x01 turns on every collector (CPU, memory, webview, screen); the level checks
            // here read the memory figures.
            fetchInfoSwitch = 0x01
        )
        GeekbenchManager.init(initConfig)
    }

    /**
     * currentDeviceHardwareParam缓存
     */
    internal fun getHardwareParamJson(force: Boolean = false): String {
        // The string is rebuilt when nothing is cached yet or when force is set; otherwise the
        // earlier string is returned even if the map has changed since.
        if (TextUtils.isEmpty(cachedHardwareParam) || force) {
            cachedHardwareParam = GsonHelper.safeObjectToString(hardwareParamMap).orEmpty()
        }
        return cachedHardwareParam.orEmpty()
    }

    /**
     * 最大内存低于3000时返回2，否则返回3
     */
    fun getPerformanceLevel(): Int {
        // 未知内存时按3000处理
        val deviceLevel = if (hardwareParamMap.containsKey(maxRamKey)) {
            // For example, "2048" gives 2048 < 3000, so -1 and level 2, while "abc" or a missing
            // key gives level 3.
            val maxRamKeyValue = hardwareParamMap[maxRamKey]?.toIntOrNull() ?: 3000
            if (maxRamKeyValue < 3000) -1 else 1
        } else {
            1
        }
        return if (deviceLevel > 0) 3 else 2
    }

    /**
     * 性能等级低于3或未开启全局动画时返回true: the device should skip heavy animations and
     * video backgrounds.
     */
    fun shouldUseLowLevelMode(): Boolean {
        // Returns true when the level is 2 or global animation is off; only level 3 with animation
        // on returns false.
        return !(getPerformanceLevel() >= 3 && TvPreferences.getInstance().isGlobalAnimation)
    }

    /**
     * 高端设备判断：最大内存超过10000
     */
    fun isHighEndDevice(): Boolean {
        // A missing key counts as 0 and an unparsable value as 3000, so both give false, while
        // "12000" gives true.
        val maxRam = if (hardwareParamMap.containsKey(maxRamKey)) {
            hardwareParamMap[maxRamKey]?.toIntOrNull() ?: 3000
        } else {
            0
        }
        return maxRam > 10000
    }

    /**
     * 副厂设备判断
     */
    fun isAftermarketDevice(): Boolean {
        return matchesDeviceList(aftermarketDeviceList, "aftermarket_device_config")
    }

    fun isHsSquareDevice(): Boolean {
        // Requires lyric style 33 and then either a list match or an SDK of exactly API 26
        // (Android 8.0), whatever the hardware.
        return LyricStyleManager.isStyle33() && (matchesDeviceList(hsSquareDeviceList, "hs_square_device_config")
            || (Build.VERSION.SDK_INT == Build.VERSION_CODES.O))
    }

    fun matchesDeviceList(localBlackDeviceList: List<String>, remoteBlackListKey: String): Boolean {
        // Called for its side effect of filling cachedHardwareParam when it is empty, so the
        // search below has text to look in.
        getHardwareParamJson()
        val recordAftermarketDevice = SimpleMMKV.mmkv.getString(remoteBlackListKey, "")
        // A missing or unparsable remote list falls back to an empty wrapper, leaving only the
        // local entries.
        val aftermarketDeviceInfoWrapper = (GsonHelper.safeFromJson<AftermarketDeviceInfoWrapper>(recordAftermarketDevice, AftermarketDeviceInfoWrapper::class.java)) ?: AftermarketDeviceInfoWrapper()
        val cachedHardwareParam = this.cachedHardwareParam ?: ""
        // The whole map's JSON is searched, not a single model field.
        val phoneModel = cachedHardwareParam.lowercase(Locale.ROOT)

        val result = run list@{
            val list = ArrayList<String>()
            list.addAll(localBlackDeviceList)
            if (!aftermarketDeviceInfoWrapper.deviceList.isNullOrEmpty()) {
                list.addAll(aftermarketDeviceInfoWrapper.deviceList)
            }
            // Empty entries are skipped, since an empty substring would match every device; the
            // first hit returns true from the labeled run.
            list.forEach { v ->
                if (TextUtils.isEmpty(v)) {
                    return@forEach
                }
                val model = v.lowercase(Locale.ROOT)
                if (phoneModel.contains(model)) {
                    return@list true
                }
            }
            false
        }
        MLog.i(TAG, "isAftermarketDevice recordAftermarketDevice = $recordAftermarketDevice, result = $result")
        return result
    }
}
