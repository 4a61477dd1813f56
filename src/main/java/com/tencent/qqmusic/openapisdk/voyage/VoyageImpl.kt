/*
 * Singleton implementation of the voyage function API that keeps the effect's shared state and
 * connects it to the player process. At first use it registers a config-update callback and loads
 * the colour palettes and SDK config from the app's files directory on an IO coroutine.
 * updateColorArray flattens the chosen palette into RGBA floats for extraDataProvider, and
 * updateAll pushes the threshold, audio-derived values and JSON directory into effectCallback.
 * Closing first switches the effect off in the play service through a Bundle, then unregisters the
 * music listener and resets local state. Events reach registered callbacks on the main scope.
 */
package com.tencent.qqmusic.openapisdk.voyage

import DorvaNor.Interface.ITekEffectInterface

import android.graphics.Color
import android.os.Bundle
import android.os.RemoteException
import android.util.Log

import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.CommonConfigManager
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.business_common.model.FileConfig
import com.tencent.qqmusic.openapisdk.core.player.IVoyageFunctionApi
import com.tencent.qqmusic.openapisdk.core.player.IVoyageOperaEventCallback
import com.tencent.qqmusic.openapisdk.core.player.VoyageOperationResult
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.openapisdk.playerui.data.EffectSongInfo
import com.tencent.qqmusic.openapisdk.voyage.data.VoyageOpenStatusReport
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.core.command.PlayerCommandDispatcher
import com.tencent.qqmusic.qplayer.core.player.MusicEventHandleInterface
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.MusicProcess

import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.abs
import kotlin.math.roundToInt

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.json.JSONArray

/**
 * As an object, all fields below are process-wide, and init runs once, on first access to
 * VoyageImpl.
 */
object VoyageImpl : IVoyageFunctionApi {
    private const val TAG = "VoyageImpl"

    /**
     * Index into magicColors, picked by resetColorIndex and read by updateColorArray, which falls
     * back to entry 0 when the index is out of range.
     */
    private var colorIndex = 0
    /**
     * Song id last seen by resetColorIndex; closeVoyageFunction sets it back to 0 so the next song
     * picks a new colour.
     */
    private var lastSongId: Long = 0
    /**
     * Plain flag read by the music listener and isVoyageFunctionOpen; it is set synchronously,
     * unlike mutableEnabledState, which stopVoyageEffect updates later on the main scope.
     */
    internal var isEnabled = false
    private var updateLyricJob: Job? = null
    internal var fileConfig: FileConfig? = null
    private var voyageJob: Job? = null
    /**
     * When true, closeVoyageFunction also calls getLastErrorStatus on the vocal accompany API.
     */
    private var isVocal = false

    /**
     * Voyage callbacks
     */
    internal val callbacks = CopyOnWriteArrayList<IVoyageOperaEventCallback>()

    /**
     * Voyage Enabled mutable state
     *
     * 乐航功能是否开启
     */
    internal val mutableEnabledState = MutableStateFlow(false)

    /**
     * Voyage Enabled state
     *
     * 乐航功能是否开启
     */
    val enabledState: StateFlow<Boolean> = mutableEnabledState.asStateFlow()

    /**
     * 扩展数据
     */
    val extraDataProvider = VoyageExtraDataProvider()

    /**
     * 资源根目录的懒加载
     */
    internal val resourceDir by lazy {
        // resourcePath below is a plain val built from this, so the lazy value is computed as soon
        // as the object is created.
        Global.getContext().filesDir.absolutePath + File.separator + "voyage"
    }

    /**
     * 效果资源路径
     */
    val resourcePath = resourceDir + File.separator + "res"

    /**
     * 效果资源目录
     */
    val resourceDirectory = File(resourcePath)

    /**
     * 基础 JSON 目录
     */
    private val baseJsonDir by lazy { resourcePath + File.separator + "json" }

    /**
     * effect json 基础路径
     */
    private var effectJsonDir = baseJsonDir

    /**
     * 配置文件路径的懒加载
     */
    private val configFilePath by lazy {
        // Resolves to <filesDir>/voyage/res/config.json; updateMainFiles re-reads it on every call
        // to override sdkConfig.
        resourcePath + File.separator + "config.json"
    }

    /**
     * 动效阈值
     */
    internal var minDelta = 0.08f

    /**
     * 颜色是否开启的静态标志
     */
    private var isColorEnabled = true

    /**
     * 乐航效果的回调
     */
    private val effectCallback = VoyageEffectEventCallback(extraDataProvider)

    /**
     * 歌词时间范围
     */
    internal var lyricTimeRanges = ArrayList<Pair<Int, Int>>()

    /**
     * SDK 配置，可由配置文件覆盖
     */
    internal var sdkConfig: VoyageSdkConfig = VoyageSdkConfig(
        refreshTime = 15,
        lerpThreshold = 0.3f,
        animationSteerThreshold = 0.0f,
        lyricIgnoreList = listOf(":", "\uff1a")
    )

    /**
     * 阈值
     */
    private val thresholds = FloatArray(5) { 0f }.apply {
        // Only index 4 is read (by updateThresholds), so 30 is the threshold sent out unless that
        // slot is changed.
        this[4] = 30.0f
    }

    /**
     * 音频数据
     */
    internal val values = FloatArray(5) { 0f }

    /**
     * 音频数据的目标值（速度、转向、刹车、加速度）；刷新循环让 [values] 逐步靠近它们
     */
    internal val targetValues = FloatArray(5) { 0f }

    /**
     * 当前电平
     */
    internal var currentLevel = 0f

    /**
     * 工具对象
     */
    internal val tool by lazy(LazyThreadSafetyMode.NONE) { VoyageTool() }

    /**
     * 颜色数组
     */
    private val magicColors = CopyOnWriteArrayList<VoyageMagicColorJson>()

    /**
     * 当前主题颜色
     */
    private var currentColors: TimeColors? = null

    /**
     * Chooses the dayTime palette over the night palette in updateColorArray; it can only be
     * written inside this object.
     */
    var isDayMode = false
        private set
    /**
     * If set, closeVoyageFunction hands this item back to setSoundEffectType when the feature is
     * turned off.
     */
    private var effectItem: SoundEffectItem? = null

    /**
     * 关闭乐航时分发的播放命令
     */
    private val closeVoyageFunctionCallback = { _: Any? -> }

    /**
     * 音乐事件监听
     */
    private val musicEventListener = object : MusicEventHandleInterface {
        // Only event code 202 is acted on; every other code is ignored.
        override fun updateMusicPlayEvent(event: Int, arg: Any?) {
            if (event == 202) {
                if (!isEnabled) {
                    return
                }
                // Permission is checked before song support, so a lost login or an expired trial
                // closes the feature and reports that result instead of the song result.
                val operaResult = getVipPermission()
                if (!operaResult.isAvailable()) {
                    // On success this also unregisters this listener, so later 202 events no
                    // longer reach it.
                    closeVoyageFunction()
                    sendEvent(operaResult, null)
                    MLog.d(TAG, "试用到期或非会员 ：$operaResult")
                    return
                }
                if (!isCurrentSongSupported()) {
                    MLog.e(
                        TAG,
                        "checkSongAndStart fail ${
                            MusicPlayerHelper.getInstance().getCurrentSong()?.action?.switch
                        }}"
                    )
                    // An unsupported song only raises an event; the feature stays enabled.
                    sendEvent(VoyageOperationResult.UnsupportedSong, null)
                }
            }
        }
    }

    /**
     * Ensures the config callback is registered and the first file load is started before any API
     * call can use the object.
     */
    init {
        // 初始化
        initialize()
    }


    /**
     * 初始化资源
     *
     */
    private fun initialize() {
        // 监听配置更新
        CommonConfigManager.addUpdateCallback(object : CommonConfigManager.IUpdateCallback {
            // Returns as soon as updateDir has launched its job; the files are read later on the
            // IO scope.
            override suspend fun onConfigUpdated(fromNet: Boolean) {
                updateDir()
            }
        })
        // 异步加载本地颜色与 SDK 配置
        AppScope.launchIO {
            // Initial load; it may finish after the first API calls, and until then magicColors is
            // empty and sdkConfig keeps its defaults.
            updateMainFiles()
        }

    }

    /**
     * 更新效果相关文件路径。
     *
     */
    internal fun updateDir() {
        // Each call starts a new IO job; because updateMainFiles is @Synchronized, overlapping
        // jobs run one after another.
        AppScope.launchIO {
            updateMainFiles()
        }
    }

    /**
     * 去除死区：绝对值小于 deadZone 时归零，否则向零收缩 deadZone，保留符号。
     */
    internal fun applyDeadZone(value: Float, deadZone: Float): Float {
        // A zero dead zone returns the value unchanged.
        if (deadZone == 0.0f) {
            return value
        }
        // abs of deadZone makes a negative dead zone act like a positive one. With deadZone 0.08,
        // input 0.05 gives 0, input -0.5 gives 0.42, and the sign is then restored to give -0.42.
        val reduced = if (abs(value) < abs(deadZone)) {
            0.0f
        } else {
            abs(value) - abs(deadZone)
        }
        return if (value < 0.0f) reduced * -1 else reduced
    }

    /**
     * 按比例在 from 与 to 之间插值，结果保留两位小数；两者几乎相等时直接返回 to。
     */
    internal fun interpolate(fraction: Float, from: Float, to: Float): Float {
        // Example: from 0.2, to 1.0, fraction 0.3 gives 0.2 + 0.8 * 0.3 = 0.44, rounded to 44 /
        // 100 = 0.44. When the gap is under 0.01, the value snaps straight to to.
        val delta = to - from
        if (!(abs(delta) < 0.01f) && from != to) {
            return ((from + delta * fraction) * 100).roundToInt() / 100.0f
        }
        return to
    }

    /**
     * 更新颜色数组。
     *
     */
    fun updateColorArray() {
        // The lookup can fail once magicColors has shrunk or is still empty. The fallback order is
        // the entry at colorIndex, then entry 0, then VoyageTool.defaultColor, and the method
        // returns early if all three are null.
        val colorObj = magicColors.getOrNull(colorIndex)
        Log.d(TAG, "updateColorArray: ${GsonHelper.toJson(colorObj)}")

        val json = colorObj ?: magicColors.getOrNull(0) ?: run {
            MLog.d(TAG, "[updateColorArray] json is null ")
            VoyageTool.defaultColor
        } ?: return

        // 根据配置选择白天或夜晚颜色
        val selectedColors = if (isDayMode) {
            // isDayMode decides which half of the palette is used.
            json.dayTime
        } else {
            json.night
        }

        // 存储当前颜色配置
        currentColors = selectedColors
        // The event is posted asynchronously on the main scope. The code then builds MainColors as
        // 4 floats per colour, in this order: every sky colour, every mountain colour, logo, line,
        // ground effect. For example, 2 sky and 3 mountain colours give 7 colours, so 28 floats. A
        // null colour still adds four zeros, so later positions do not shift.
        sendEvent(VoyageOperationResult.MaskColorChanged, selectedColors)

        // 转换所有颜色为浮点数组
        val colorList = ArrayList<Float>()

        // 转换天空颜色 (列表)
        selectedColors.getSkyColor().forEach { color ->
            colorList.addAll(parseColorToFloats(color).toList())
        }

        // 转换山脉颜色 (列表)
        selectedColors.getMountainColor().forEach { color ->
            colorList.addAll(parseColorToFloats(color).toList())
        }

        // 转换 Logo 颜色
        colorList.addAll(parseColorToFloats(selectedColors.getLogoColor()).toList())

        // 转换线条颜色
        colorList.addAll(parseColorToFloats(selectedColors.getLineColor()).toList())

        // 转换地面效果颜色 (可能为 null)
        colorList.addAll(parseColorToFloats(selectedColors.getGroundEffectColor()).toList())

        // 转换为 FloatArray 并写入扩展数据
        extraDataProvider.putExtra("MainColors", colorList.toFloatArray())
    }

    /**
     * 更新扩展数据中的主要文件（颜色和配置）。
     */
    @Synchronized
    fun updateMainFiles() {
        // The method locks on the object monitor. Palettes are loaded only while magicColors is
        // empty, so color.json is read until one parse succeeds, while config.json is re-read on
        // every call.
        MLog.d(TAG, "[updateMainColors] colors=${magicColors.size}")

        // 颜色列表为空时加载颜色配置文件
        if (magicColors.isEmpty()) {
            // getEffectDirPath is resourcePath, so this reads <filesDir>/voyage/res/color.json.
            val file = File("${getEffectDirPath()}${File.separator}color.json")
            // 是否可读
            val canRead = file.canRead()
            MLog.e(
                TAG,
                "updateMainFiles. dir is ${file.absolutePath} $canRead"
            )
            // A missing or unreadable file only logs, leaving the list empty so the next call
            // tries again.
            if (canRead) {
                val colors = file.readText() // 读取文件内容
                val colorJson: List<VoyageMagicColorJson>? =
                    GsonHelper.fromJsonType(colors, object : TypeToken<List<VoyageMagicColorJson>>() {}.type)
                MLog.e(TAG, "updateMainFiles colorJson=$colorJson")
                // A null parse result adds nothing, which also leaves the list empty for a later
                // retry.
                val colorData = colorJson?.toMutableList() ?: mutableListOf()
                magicColors.addAll(colorData) // 添加到 magicColors
            }
        }

        // 更新 SDK 配置文件
        val jsonFile = File(configFilePath)
        if (jsonFile.canRead()) {
            val content = jsonFile.readText()
            MLog.d(TAG, "configFile content: $content")
            val sdkBean: VoyageSdkConfig? =
                GsonHelper.fromJsonType(content, object : TypeToken<VoyageSdkConfig>() {}.type)
            // sdkConfig is replaced as a whole object, and only when the parse returns non-null;
            // otherwise the previous config remains.
            if (sdkBean != null) {
                // 将配置数据更新到 sdkConfig
                this.sdkConfig = sdkBean
                MLog.d(TAG, "Loaded VoyageSdkConfig: $sdkConfig")
            }
        }
    }

    /**
     * 解析颜色字符串为浮点数组 [R, G, B, A]
     */
    private fun parseColorToFloats(colorString: String?): FloatArray {
        // A null colour becomes transparent black, which keeps the per-colour slot size at four
        // floats.
        if (colorString == null) {
            return floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f) // 没有颜色时返回全零（透明）
        }

        // Color.parseColor throws IllegalArgumentException on strings it cannot parse. Any alpha
        // in the string is dropped: "#FF8000" gives 1.0, 128/255 ≈ 0.502, 0.0, and alpha 1.0.
        val color = Color.parseColor(colorString)
        val r = Color.red(color) / 255f
        val g = Color.green(color) / 255f
        val b = Color.blue(color) / 255f
        val a = 1.0f

        return floatArrayOf(r, g, b, a)
    }

    /**
     * 判断是否是当前歌曲可以使用乐航功能
     */
    private fun isCurrentSongSupported(): Boolean {
        // With no current song, the song counts as unsupported.
        val curSongInfo = MusicPlayerHelper.getInstance().getCurrentSong() ?: run {
            MLog.d(TAG, "checkSongAndStart curSong is null")
            return false
        }
        // Uses the same quality type that getVipPermission checks, so permission and song support
        // refer to one quality.
        return SongQualityManager.hasQualityResource(curSongInfo, 25)
    }


    /**
     * 检查乐航功能的VIP权限。
     *
     * @return VoyageOperationResult 描述用户当前的乐航功能权限状态。
     */
    private fun getVipPermission(): VoyageOperationResult {
        // Login is checked before VIP info is fetched.
        if (!Global.getUserManager().isLogin()) {
            MLog.d(TAG, "checkVipPermission not login")
            return VoyageOperationResult.LoginRequired
        }

        // 乐航对应的音质类型为 25，权益类型为 13
        val result = Global.getUserManager().getVipInfo()?.let { vipInfo ->
            val blockCode = SongQualityManager.getQualityErrorCode(25)
            // Branch order matters. A block code of 0 grants access before any trial state is
            // looked at. Trial in progress beats trial eligible, which beats trial expired. After
            // that, block code 200 means NeedOpenVip and any other code means NeedOpenSuperVip.
            when {
                blockCode == 0 -> VoyageOperationResult.VipAccessGranted

                vipInfo.isProfitTrying(13) -> {
                    VoyageOperationResult.TrialInProgress
                }

                vipInfo.canTryProfitByType(13) -> {
                    VoyageOperationResult.TrialEligible
                }

                vipInfo.isProfitTriedByType(13) -> {
                    VoyageOperationResult.TrialExpired
                }

                blockCode == 200 -> VoyageOperationResult.NeedOpenVip

                else -> VoyageOperationResult.NeedOpenSuperVip
            }
        }
        // Only results that do not allow use, or a missing result, are logged.
        if (result == null || !result.isAvailable()) {
            MLog.d(TAG, "checkVipPermission = $result")
        }
        // Missing VIP info gives OperationFailed rather than a permission result.
        return result ?: VoyageOperationResult.OperationFailed
    }

    /**
     * 停止效果
     */
    private fun stopVoyageEffect() {
        // The flow updates on the main scope after this returns, so enabledState may still read
        // true briefly after isEnabled is false.
        AppScope.launchMain {
            mutableEnabledState.value = false
        }
    }

    /**
     * 设置播放进程中的乐航状态
     *
     * @param status 是否开启乐航
     */
    private fun setVocalAccompanyStatus(status: Boolean): Boolean {
        // The player process gets the on/off flag, the serializable callback that will receive
        // effect data, and the JSON directory in one call.
        val effectParams = Bundle().apply {
            putBoolean("KEY_VOYAGE_ENABLED", status)
            putSerializable("KEY_VOYAGE_EventCallBack", effectCallback)
            putString("KEY_VOYAGE_EFFECT_JSON_DIR", effectJsonDir)
        }
        return try {
            // A null play service makes the method return false, which makes closeVoyageFunction
            // stop before changing any state.
            val iPlayer = MusicProcess.getPlayService()
            iPlayer?.apply { setEffectParams("voyage", 0, effectParams) } ?: run {
                MLog.e(TAG, "setVocalAccompanyStatus error playEnv is null")
                return false
            }
            true
        } catch (e: RemoteException) {
            MLog.e(TAG, "setVocalAccompanyStatus error = ${e.message}")
            false
        }
    }

    /**
     * 更新已获取数据源的阈值。
     *
     */
    internal fun updateThresholds() {
        // The same value goes both to the extras map and to the callback, so the two copies stay
        // in step.
        val threshold = thresholds[4]
        extraDataProvider.putExtra("Threshold", threshold)
        effectCallback.updateThreshold(threshold)
    }

    /**
     * 更新已获取数据源的效果参数。
     *
     */
    internal fun updateEffectParams() {
        // The outgoing order is values[0], abs(values[3]), abs(values[2]), then values[1] after
        // the dead zone. With minDelta 0.08, a values[1] of 0.05 is sent as 0.
        val history = values[0]
        val applause = values[2]
        val vocal = values[3]
        val bass = applyDeadZone(values[1], minDelta)

        effectCallback.updateEffectValues(
            floatArrayOf(
                history,
                abs(vocal),
                abs(applause),
                bass
            )
        )
    }

    /**
     * 更新所有数据信息。
     *
     */
    fun updateAll() {
        // Runs three independent pushes into effectCallback; each reads the current shared arrays
        // at call time.
        updateThresholds()
        updateEffectParams()
        effectCallback.updateEffectJsonDir(effectJsonDir)
    }

    /**
     * 发送事件。
     *
     * @param result VoyageOperationResult
     */
    fun sendEvent(result: VoyageOperationResult, data: Any?) {
        // Delivery is asynchronous on the main scope. The copy-on-write list lets a callback add
        // or remove callbacks while the loop runs, without affecting the current loop.
        AppScope.launchMain {
            callbacks.forEach { it.onEvent(result, data) }
        }
    }

    /** The SDK is usable once its effect resources are on the device. */
    override fun isAvailable(): Boolean = resourceDirectory.exists()

    /**
     * 添加回调。
     *
     * @param callback IVoyageOperaEventCallback
     */
    override fun addCallback(callback: IVoyageOperaEventCallback) {
        MLog.d(TAG, "设置乐航功能状态回调 $callback")
        // addIfAbsent stops the same callback from being registered twice, so each event reaches
        // it only once.
        callbacks.addIfAbsent(callback)
    }

    /**
     * 删除回调。
     *
     * @param callback IVoyageOperaEventCallback
     */
    override fun removeCallback(callback: IVoyageOperaEventCallback) {
        MLog.d(TAG, "删除乐航功能状态回调 $callback")
        callbacks.remove(callback)
    }

    /**
     * 乐航功能是否开启
     */
    override fun isVoyageFunctionOpen(): Boolean {
        // Reads the synchronous flag, not enabledState.
        return isEnabled
    }

    /**
     * 关闭乐航功能
     *
     */
    override fun closeVoyageFunction() {

        // The player process is switched off first. If that fails, the method returns with the
        // listener, jobs and flags all unchanged, so the feature still reads as open.
        MLog.d(TAG, "关闭乐航")
        // 关闭播放进程中的乐航效果
        val closeVoyage = setVocalAccompanyStatus(false)
        if (!closeVoyage) {
            MLog.e(TAG, "closeVoyageFunction error")
            return
        }
        // Runs only after the player process has accepted the change.
        MusicPlayerHelper.getInstance().unregisterEventHandleInterface(musicEventListener)
        voyageJob?.cancel()
        PlayerCommandDispatcher.pushCallbackCommand("closeVoyageFunction") { closeVoyageFunctionCallback(null); 0 }
        // Clearing the song id makes the next resetColorIndex call choose a colour again, even for
        // the same song.
        lastSongId = 0
        isEnabled = false
        stopVoyageEffect()
        VoyageOpenStatusReport().report()
        MLog.d(TAG, "关闭乐航 isVocal $isVocal")
        // Hands the stored sound effect item back to the player module.
        effectItem?.let {
            Global.getPlayerModuleApi().setSoundEffectType(it, null)
        }
        if (isVocal) {
            Global.getVocalAccompanyApi().getLastErrorStatus()
        }
    }

    /**
     * 切歌时随机重置颜色索引
     */
    fun resetColorIndex(song: EffectSongInfo?) {
        // A null song or the same song keeps the current colour.
        if (song == null) {
            return
        }
        if (song.songId == lastSongId) {
            return
        }
        lastSongId = song.songId
        // Create a mutable list of available indices
        val availableColors = (0 until magicColors.size).toMutableList()
        // Randomly select a color index, excluding the last selected one
        try {
            // Remove the last selected index to avoid repetition
            if (availableColors.contains(colorIndex)) {
                // Removing the current index avoids repeating it. Example: 4 palettes and index 2
                // leave candidates [0, 1, 3].
                availableColors.remove(colorIndex)
            }
            // Randomly select a new index
            colorIndex = if (availableColors.isEmpty()) {
                // With one palette, removing its index leaves nothing, so the result is 0; with no
                // palettes it is also 0.
                0
            } else {
                availableColors.random()
            }
        } catch (e: Exception) {
            // If selection throws, colorIndex keeps its previous value.
            MLog.e(TAG, "generate random index error = $e")
        }
        MLog.d(TAG, "resetColorIndex $colorIndex")
    }

    /**
     * 更新歌词Json数组，考虑歌词显示的开始时间
     *
     * @param arr -JSONArray -歌词Json数组
     * @param lyricStartTime -歌词开始时间，早于该时间且包含忽略词的歌词会被过滤
     * @param effectWf -效果接口
     */
    fun updateLyricJsonArray(
        arr: JSONArray?,
        lyricStartTime: Long?,
        effectWf: WeakReference<ITekEffectInterface>
    ): JSONArray? {

        // 重置歌词时间范围列表
        var arrayResult = JSONArray()
        // Time ranges are rebuilt on each call. They are recorded for every entry read, including
        // entries later filtered out and entries read before a parse failure.
        lyricTimeRanges.clear()

        // 如果未提供歌词开始时间，则假设从0开始
        val startTimeThreshold = lyricStartTime ?: 0L

        arr?.let { array ->
            try {
                // 遍历歌词Json数组
                for (i in 0 until array.length()) {
                    // Each entry is itself an array; index 0 is the start time, index 1 the end
                    // time, and the last element the text.
                    val lyricEntry = array.getJSONArray(i)
                    // 获取歌词的开始时间和结束时间
                    val startTime = lyricEntry.getInt(0)
                    val endTime = lyricEntry.getInt(1)

                    // 新增歌词时间范围到列表中
                    lyricTimeRanges.add(Pair(startTime, endTime))

                    // 检查歌词内容是否包含忽略词（区分大小写）
                    var skip = false
                    val textContent = lyricEntry.get(lyricEntry.length() - 1).toString()
                    // 判断是否需要跳过低于阈值的歌词
                    if (startTime < startTimeThreshold && !skip) {
                        val detectedContentText = textContent  // 获取实际的歌词文本内容
                        for (ignoreWord in sdkConfig.lyricIgnoreList) {
                            if (detectedContentText.contains(ignoreWord)) {
                                skip = true
                                MLog.d(
                                    TAG,
                                    "被忽略的歌词: 《｜ $detectedContentText ｜》 start $startTime lyricStartTime $startTimeThreshold"
                                )
                                break
                            }
                        }
                    }

                    if (skip) {
                        continue
                    }
                    // 将有效的歌词条目添加到新的JSONArray中
                    arrayResult.put(lyricEntry)
                }
            } catch (e: Exception) {
                // On any parse error the input array is returned unfiltered, but lyricTimeRanges
                // keeps the entries added before the error.
                MLog.d(TAG, "[updateLyricJsonArray] ${Log.getStackTraceString(e)}")
                // 解析失败时原样返回输入
                arrayResult = array
            }
        }

        // 重新启动歌词相关的效果任务
        updateLyricJob?.cancel()
        // Cancelling the earlier job means only the latest call triggers updateAll, and only if
        // the effect interface has not been collected by then.
        updateLyricJob = AppScope.launchMain {
            effectWf.get()?.let { updateAll() }
        }

        // A null input gives an empty array, not null.
        return arrayResult
    }

    /**
     * 获取效果文件目录
     *
     * @return
     */
    fun getEffectDirPath(): String = resourceDirectory.absolutePath

    /**
     * 是否开启了颜色回调
     */
    fun isColorEnabledFlag(): Boolean {
        // Reports isColorEnabled, which starts as true.
        return isColorEnabled
    }

}
