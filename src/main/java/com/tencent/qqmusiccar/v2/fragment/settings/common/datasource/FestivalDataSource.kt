/*
 * Manages a downloadable festival skin pack: it fetches the remote festival config, downloads and
 * unzips the pack into the app cache, and serves its colours and images to the UI. The active
 * config and an on/off flag are persisted in SimpleMMKV and restored when the object is first
 * touched. colorMap and imageFileMap are filled from the unpacked files and looked up with
 * day/night and orientation prefixes. Background work runs on a single-thread coroutine scope,
 * while view changes go through AppScope.launchUI. initGlobalBgView must be called before any
 * backgrounds can be shown, and onDestroy drops every view reference.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common.datasource

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.file.MD5Util
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.playerui.view.IViewWidgetOwner
import com.tencent.qqmusic.openapisdk.playerui.view.background.VideoData
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.core.download.QZDownloaderManager
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerNormalSkinBackgroundViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.SkinBackgroundData
import com.tencent.qqmusiccar.v2.fragment.settings.common.DayNightFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.appconfig.UIRuntimeConfig
import com.tencent.qqmusiccommon.appconfig.network.CgiUtil
import com.tencent.qqmusiccommon.storage.QFile
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiccommon.util.FileUtils
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import java.io.File
import java.io.FileReader
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * Acts as the process-wide holder of festival state, and also as a skin observer so that skin
 * changes re-run the background selection.
 */
object FestivalDataSource :
    CoroutineScope,
    SkinObserver {

    interface OnFestivalEffectiveListener {
        fun onEffectiveChanged(effective: Boolean)
    }

    /**
     * 监听节日换肤开关状态
     */
    val listeners = CopyOnWriteArraySet<OnFestivalEffectiveListener>()

    /**
     * Lazy, so UtilContext must already hold the application on first use; it resolves to
     * "<cacheDir>/festival/" with a trailing separator, and every pack lives in a subfolder named
     * by its MD5.
     */
    private val festivalSkinPath = lazy {
        val destination = UtilContext.getApp().cacheDir
        val newDir = File(destination, "festival")
        newDir.path + File.separator
    }

    private val festivalRootPath
        get() = festivalSkinPath.value

    private const val TAG = "FestivalDataSource"

    private var pagContainer: WeakReference<FrameLayout?>? = null

    private var globalContainer: WeakReference<FrameLayout?>? = null

    private var viewWidgetOwner: WeakReference<IViewWidgetOwner?>? = null

    private var backgroundWidget: WeakReference<PlayerNormalSkinBackgroundViewWidget?>? = null

    private var pagView: WeakReference<PAGView?>? = null

    // 用来显示节日全局图片
    internal var imageView: WeakReference<AppCompatImageView?>? = null

    /**
     * Initialised before effective below, because effective's initializer reads the stored config
     * and fills the maps declared here.
     */
    private var ornamentConf: OrnamentConf = loadActiveOrnamentConf()
    private val colorMap: HashMap<String, String> = HashMap()
    private val imageFileMap: HashMap<String, File> = HashMap()

    private var configJob: Job? = null

    /**
     * The persisted flag is read once when the object is created; if it is true, both maps are
     * rebuilt from the stored pack so lookups work before any network fetch.
     */
    internal var effective =
        SimpleMMKV.mmkv.getBoolean("festival_effective", false).apply {
            if (this) {
                parseFestivalColorData(loadActiveOrnamentConf())
                parseFestivalImageFileMap(loadActiveOrnamentConf())
            }
        }

    private var currentPagePath = ""

    // 皮肤包下载重试次数
    private val retryCount = AtomicInteger(0)

    /**
     * Acts only when the given config is the active one. It resets the persisted config to the
     * default, removes that pack's folder and empties both lookup maps.
     */
    fun forbidFestivalSkin(ornamentConf: OrnamentConf) {
        if (FestivalDataSource.ornamentConf == ornamentConf) {
            MLog.e(TAG, "forbidFestivalSkin ornamentConf = $ornamentConf")
            saveActiveOrnamentConf(OrnamentConf.getDefault())
            deleteInvalidFestivalData(ornamentConf.ornamentPackMD5)
            colorMap.clear()
            imageFileMap.clear()
        } else {
            MLog.e(TAG, "forbidFestivalSkin ignore")
        }
    }

    /**
     * The day/night part is always added, and the flag only inserts the orientation. For example,
     * key "global_background_pag" in night mode in landscape with the flag set becomes
     * "night_landscape_global_background_pag"; with the flag off in day mode it becomes
     * "day_global_background_pag".
     */
    private fun buildKeyWithPrefix(key: String, withOrientation: Boolean): String {
        val isDay = DayNightFragment.isDayMode()
        val dayOrNight = if (isDay) {
            "day"
        } else {
            "night"
        }
        return if (withOrientation) {
            val orientation = if (UIResolutionHandle.isLandscape()) {
                "landscape"
            } else {
                "portrait"
            }
            "${dayOrNight}_${orientation}_${key}"
        } else {
            "${dayOrNight}_$key"
        }
    }

    private fun getFestivalDirPath(packMD5: String): String {
        return "${festivalRootPath}${packMD5}${File.separator}"
    }

    /**
     * Treats the pack as present when QFile reports that its MD5-named folder exists with a
     * nonzero length; individual files inside it are not checked.
     */
    private fun isFestivalFilesComplete(ornamentConf: OrnamentConf): Boolean {
        val packPath = getFestivalDirPath(ornamentConf.ornamentPackMD5)
        val packFile = QFile(packPath)
        return packFile.exists() && packFile.length() > 0
    }

    /**
     * True only when the config equals the active one, the flag is on, the config still has
     * remaining time, and its folder is present, in that order of checks.
     */
    internal fun isFestivalConfigEffective(ornamentConf: OrnamentConf): Boolean {
        return if (this.ornamentConf != ornamentConf ||
            !effective ||
            !ornamentConf.hasRemainTime()
        ) {
            false
        } else {
            val isFestivalFilesComplete = isFestivalFilesComplete(ornamentConf)
            if (!isFestivalFilesComplete) {
                MLog.e(TAG, "isFestivalConfigEffective is not complete")
            }
            isFestivalFilesComplete
        }
    }

    fun isFileMd5Matched(filePath: String, mustMd5: String): Boolean {
        val bgFile = File(filePath)
        return bgFile.exists() && mustMd5 == MD5Util.getFileMd5Mapped(bgFile)
    }

    private fun launchInScope(block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch { block() }

    /**
     * Parses color.json from the pack folder into a string map. The old map is cleared only after
     * parsing succeeds, so a missing file or bad JSON keeps the previous colours and is only
     * logged.
     */
    internal fun parseFestivalColorData(ornamentConf: OrnamentConf) {
        try {
            // 解析颜色数据
            val mapType: Type = object : TypeToken<Map<String, String>>() {}.type
            val colorFile = File(getFestivalDirPath(ornamentConf.ornamentPackMD5), "color.json")
            val typeMap: Map<String, String> = Gson().fromJson(FileReader(colorFile), mapType)

            colorMap.clear()
            colorMap.putAll(typeMap)

            MLog.i(TAG, "parseFestivalColorData size = ${colorMap.size}")
        } catch (e: java.lang.Exception) {
            MLog.e(TAG, "parseFestivalColorData", e)
        }
    }

    /**
     * Keys each file in the pack folder by its name without extension, so "day_x.png" is stored
     * under "day_x". If two files share a base name, the one listed last wins. An empty or missing
     * folder leaves the existing map untouched.
     */
    internal fun parseFestivalImageFileMap(ornamentConf: OrnamentConf) {
        try {
            val source = File(getFestivalDirPath(ornamentConf.ornamentPackMD5)).listFiles()?.associate {
                FileUtils.getNameWithoutExtension(it.name) to it
            }

            if (source.isNullOrEmpty()) {
                MLog.w(TAG, "parseFestivalImageFileMap map is null or empty")
            } else {
                imageFileMap.clear()
                imageFileMap.putAll(source)
            }
        } catch (e: java.lang.Exception) {
            MLog.e(TAG, "parseFestivalImageFileMap", e)
        }
    }

    /**
     * 检查并下载皮肤包，下载失败时每 300 秒重试一次，超过三次则放弃
     */
    internal suspend fun prepareSkinRes(ornamentConf: OrnamentConf): Boolean {
        // Each failure increments the shared counter and waits 300 seconds before trying again.
        // The fourth failure pushes the count to 4, which is above 3, so at most four downloads
        // happen: the first attempt and three retries.
        return if (downloadAndUnzipSkinRes(ornamentConf)) {
            true
        } else if (retryCount.incrementAndGet() > 3) {
            false
        } else {
            // 重试下载
            MLog.i(TAG, "prepareSkinRes retry count = ${retryCount.get()}")
            delay(300L.toDuration(DurationUnit.SECONDS))
            prepareSkinRes(ornamentConf)
        }
    }

    /**
     * Removes the old pack folder only when the previous config was a real festival and differs
     * from the new one, so re-saving the same config keeps its files.
     */
    internal fun saveActiveOrnamentConf(ornamentConf: OrnamentConf) {
        if (FestivalDataSource.ornamentConf != OrnamentConf.getDefault() &&
            FestivalDataSource.ornamentConf != ornamentConf) {
            // md5发生变化，那么删掉之前的文件记录，清理垃圾
            deleteInvalidFestivalData(FestivalDataSource.ornamentConf.ornamentPackMD5)
        }

        FestivalDataSource.ornamentConf = ornamentConf
        SimpleMMKV.mmkv.putString("active_ornament_conf", GsonHelper.toJson(ornamentConf))
    }

    /**
     * Resets currentPagePath so the next startGlobalBgAnimation call is not skipped as a
     * duplicate. The PAG view is stopped and hidden even when imageView is gone.
     */
    internal fun setDefaultGlobalBackground(from: String) {
        MLog.i(TAG, "setDefaultGlobalBackground from = $from")
        currentPagePath = ""
        imageView?.get()?.apply {
            val bgFile = getImageFile("global_background_default", true)
            // The festival's own default image is used when it exists; it is looked up with the
            // orientation prefix.
            val hasDone = bgFile != null && run {
                scaleType = ImageView.ScaleType.MATRIX
                visibility = View.VISIBLE
                Glide.with(this).load(bgFile).into(this) != null
            }

            if (!hasDone) {
                // Without the festival image, the code binds a new background widget into
                // globalContainer if an app style is active. Otherwise it shows the built-in skin
                // drawable that matches the orientation.
                if (AppStyleManager.hasCurrentStyle()) {
                    visibility = View.GONE
                    globalContainer?.get()?.visibility = View.VISIBLE // 显示 globalLayout
                    globalContainer?.get()?.let {
                        viewWidgetOwner?.get()?.let { owner ->
                            val widget = createBackgroundWidget(it)
                            backgroundWidget = WeakReference(widget)
                            owner.bindWidget(widget)
                        }
                    }
                } else {
                    visibility = View.VISIBLE
                    globalContainer?.get()?.visibility = View.GONE // 隐藏 globalLayout
                    Glide.with(this).clear(this)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    if (UIResolutionHandle.isLandscape()) {
                        background = SkinCompatResources.getDrawable(R.drawable.skin_global_background)
                    } else {
                        background = SkinCompatResources.getDrawable(R.drawable.skin_global_background_portrait)
                    }
                }
            }
        }
        pagView?.get()?.stop()
        pagView?.get()?.visibility = View.GONE
        pagContainer?.get()?.visibility = View.GONE
    }

    /**
     * Suspends the calling coroutine for the remaining seconds and then announces that the
     * festival is off. Cancelling the caller, for example through configJob, also cancels the
     * countdown.
     */
    internal suspend fun startDisableFestivalCountdown(ornamentConf: OrnamentConf) {
        val remainTime = ornamentConf.remainTime
        MLog.i(TAG, "startDisableFestivalCountdown remainTime = $remainTime")
        delay(remainTime.toDuration(DurationUnit.SECONDS))
        notifyFestivalSkinStateChange(false)
    }

    /**
     * A start time of zero or less means there is nothing to wait for; otherwise the config is
     * fetched again once the wait ends.
     */
    internal suspend fun startEnableFestivalCountdown(ornamentConf: OrnamentConf) {
        val startRemain = ornamentConf.startRemainTime
        if (startRemain <= 0) {
            return
        }
        MLog.i(TAG, "startEnableFestivalCountdown startRemainTime = $startRemain")
        delay(startRemain.toDuration(DurationUnit.SECONDS))
        // 节日开始后重新拉取节日配置
        fetchFestivalSkinConfig()
    }

    @SuppressLint("InflateParams")
    internal fun startGlobalBgAnimation(pagePath: String, file: File) {
        // Skips reloading when the same animation path is already running. currentPagePath is set
        // only after both the container and imageView are found, so a failed attempt can be
        // retried.
        if (currentPagePath == pagePath) {
            MLog.w(TAG, "startGlobalBgAnimation same pageFile is running")
            return
        }
        pagContainer?.get()?.apply container@{
            pagView?.get()?.stop()

            visibility = View.VISIBLE
            removeAllViews()
            // A fresh PAGView is inflated from festival_pag_layout each time and replaces all
            // children of the container. If the root view is not a PAGView, the default background
            // is shown instead.
            val pagView = LayoutInflater.from(context).inflate(R.layout.festival_pag_layout, null) as? PAGView
            if (pagView == null) {
                setDefaultGlobalBackground("pagView is null")
                return@container
            }
            this.addView(pagView)
            this@FestivalDataSource.pagView = WeakReference(pagView)

            imageView?.get()?.let { image ->
                image.visibility = View.VISIBLE

                pagView.visibility = View.VISIBLE

                this@FestivalDataSource.currentPagePath = pagePath

                MLog.i(TAG, "startGlobalBgAnimation path = $pagePath")

                image.scaleType = ImageView.ScaleType.MATRIX
                // The static festival image is drawn under the animation, and the PAG file is then
                // loaded from currentPagePath and played.
                Glide.with(image).load(file).into(image)
                pagView.stop()
                pagView.composition = PAGFile.Load(currentPagePath)
                pagView.setScaleMode(3)
                pagView.setRepeatCount(-1)
                pagView.play()
            } ?: let {
                setDefaultGlobalBackground("festivalGlobalImageView is null")
            }
        } ?: let {
            setDefaultGlobalBackground("festivalGlobalPAGViewContainer is null")
        }
    }

    /**
     * Stops the animation and resets the global image to the skin's bg1 colour, without rebinding
     * any background widget.
     */
    fun stopGlobalBgAnimation() {
        MLog.i(TAG, "stopGlobalBgAnimation")
        currentPagePath = ""
        // 停止播放节日 PAG 动画，并清除 pagContainer 中的 View
        pagView?.get()?.stop()
        pagContainer?.get()?.removeAllViews()
        pagContainer?.get()?.visibility = View.GONE
        imageView?.get()?.apply {
            Glide.with(this).clear(this)
            visibility = View.VISIBLE
            setBackgroundColor(SkinCompatResources.getColor(R.color.bg1))
        }
    }

    /**
     * Unbinds the widget from its owner before dropping the reference, so the owner no longer
     * holds the widget.
     */
    internal fun releaseBackgroundWidget() {
        backgroundWidget?.get()?.let { widget ->
            viewWidgetOwner?.get()?.unbindWidget(widget)
        }
        backgroundWidget?.clear()
        backgroundWidget = null
    }

    /**
     * Pairs an orientation-specific default drawable with a video file name that AppStyleManager
     * resolves to a path. The drawable is used both as the background and as the video's
     * placeholder.
     */
    private fun createBackgroundWidget(container: FrameLayout): PlayerNormalSkinBackgroundViewWidget {
        val background: Pair<Int, String> = if (UIResolutionHandle.isLandscape()) {
            R.drawable.skin_global_background to "skin_global_video_land.mp4"
        } else {
            R.drawable.skin_global_background_portrait to "skin_global_video_portrait.mp4"
        }
        val defaultBackground = SkinCompatResources.getDrawable(
            background.first
        )
        val skinBackgroundData = SkinBackgroundData(
            type = SkinCompatResources.getInteger(
                R.integer.skin_config_global_background_type
            ),
            backgroundDrawable = defaultBackground,
            videoData = VideoData(
                url = AppStyleManager.getSkinResPath(background.second),
                drawable = defaultBackground
            )
        )
        return PlayerNormalSkinBackgroundViewWidget(
            rootView = container,
            skinBackgroundData
        )
    }

    /**
     * Falls back to OrnamentConf.getDefault() when nothing is stored or the stored JSON does not
     * parse.
     */
    internal fun loadActiveOrnamentConf(): OrnamentConf {
        val string: String = SimpleMMKV.mmkv.getString("active_ornament_conf", "").toString()
        return GsonHelper.safeFromJsonString(string, OrnamentConf::class.java) ?: OrnamentConf.getDefault()
    }

    /**
     * Shows toasts only when CgiUtil reports a non-release build; release builds only log.
     */
    private fun showErrorToast(message: String) {
        if (CgiUtil.isRelease().not()) {
            ToastBuilder.showToast(message)
        }
    }

    /**
     * Builds the same folder path as getFestivalDirPath and deletes it recursively. A failure is
     * logged and not retried.
     */
    private fun deleteInvalidFestivalData(packMD5: String) {
        val fileDir = "$festivalRootPath$packMD5${File.separator}"
        val result = Util4File.deleteRecursively(QFile(fileDir))
        if (result.not()) {
            MLog.e(TAG, "deleteInvalidFestivalSkinData dir = $fileDir")
        }
        MLog.i(TAG, "deleteInvalidFestivalSkinData result = $result")
    }

    /** Festival colour for [key], or null when no festival is in effect or the key is missing. */
    fun getFestivalColor(key: String): Int? = getColor(key)

    /**
     * 获取节日颜色值
     * @param key 颜色key
     * @param enableDayNightAdaptation 是否区分横竖屏
     */
    fun getColor(key: String, enableDayNightAdaptation: Boolean = false): Int? {
        if (effective.not()) {
            return null
        }

        val keyWithPrefix = buildKeyWithPrefix(key, enableDayNightAdaptation)

        return try {
            colorMap[keyWithPrefix]?.let {
                return Color.parseColor(it)
            } ?: let {
                // 提供一些手段，让客户知道注册了缺哪些色值
                showErrorToast("找不到 >>> $key >>> 对应的色值")
                MLog.e(TAG, "getColor null keyWithPrefix = $keyWithPrefix")
                null
            }
        } catch (e: Exception) {
            showErrorToast("色值 >>> $key >>> 转换失败")
            MLog.e(TAG, "getColor exception keyWithPrefix = $keyWithPrefix", e)
            null
        }
    }

    /**
     * 获取节日图片
     * @param key 图片key
     * @param enableDayNightAdaptation 是否区分横竖屏
     */
    fun getImageFile(key: String, enableDayNightAdaptation: Boolean): File? {
        if (effective.not()) {
            return null
        }
        if (!AppStyleManager.canCoverAtmosphere()) {
            MLog.i(TAG, "getImageFile is not festival first")
            return null
        }

        val keyWithPrefix = buildKeyWithPrefix(key, enableDayNightAdaptation)

        return imageFileMap[keyWithPrefix]?.let {
            if(it.exists()) it else null
        } ?: let {
            showErrorToast("图片文件 >>> $key >>> 不存在")
            MLog.e(TAG, "getImageFile error can not find keyWithPrefix = $keyWithPrefix")
            null
        }
    }

    /**
     * Runs on the festival-datasource thread, so a listener added while the festival is active is
     * called back with true on that thread, not on the UI thread.
     */
    fun addFestivalEffectiveListener(listener: OnFestivalEffectiveListener) {
        launchInScope {
            listeners.add(listener)
            if (effective) {
                listener.onEffectiveChanged(true)
            }
        }
    }

    fun removeFestivalEffectiveListener(listener: OnFestivalEffectiveListener) {
        launchInScope {
            listeners.remove(listener)
        }
    }

    /**
     * Reports only the flag, whereas isFestivalDisplayable also requires AppStyleManager to allow
     * covering the atmosphere.
     */
    fun isFestivalEffective(): Boolean {
        return effective
    }

    fun isFestivalDisplayable(): Boolean {
        return AppStyleManager.canCoverAtmosphere() && effective
    }

    /**
     * Listeners are told first and the maps are cleared afterwards, so callbacks for false can
     * still read colours or images during the notification.
     */
    fun notifyFestivalSkinStateChange(effective: Boolean) {
        AppScope.launchUI {
            listeners.forEach {
                it.onEffectiveChanged(effective)
            }
            if (effective.not()) {
                colorMap.clear()
                imageFileMap.clear()
            }
        }
    }

    /**
     * Cancelling the previous job also cancels any countdowns it is waiting in, so only the latest
     * fetch drives state. A config equal to the active one is ignored.
     */
    fun fetchFestivalSkinConfig() {
        configJob?.cancel()
        // 这里尽最大努力使用 configJob 并获取到远端节日配置
        configJob = launchInScope {
            val festivalConf = FestivalDataComponents.getFestivalConfigAwait()
            if (this@FestivalDataSource.ornamentConf == festivalConf) {
                MLog.i(TAG, "fetchFestivalSkinConfig same ornamentConf = $festivalConf")
                return@launchInScope
            }
            // Files for this config are already in place, so it is activated immediately;
            // listeners and the background are updated only when the flag was off before.
            if (isFestivalConfigEffective(festivalConf)) {
                MLog.i(TAG, "fetchFestivalSkinConfig config is effective")
                val oldEffective = this@FestivalDataSource.effective
                saveActiveOrnamentConf(festivalConf)
                parseFestivalColorData(festivalConf)
                parseFestivalImageFileMap(festivalConf)
                this@FestivalDataSource.effective = true
                if (oldEffective.not()) {
                    SimpleMMKV.mmkv.putBoolean("festival_effective", true)
                    notifyFestivalSkinStateChange(true) // 如果之前是关的，就通知用户节日皮肤开关状态
                    checkAndStartGlobalBgAnimation() // 优先展示节日皮肤
                }
            } else if (festivalConf.hasRemainTime().not()) {
                val oldEffective = this@FestivalDataSource.effective
                this@FestivalDataSource.effective = false
                if (oldEffective.not()) {
                    MLog.i(TAG, "fetchFestivalSkinConfig is not effective and not has remain time, ignore")
                    return@launchInScope
                }
                this@FestivalDataSource.effective = false
                SimpleMMKV.mmkv.putBoolean("festival_effective", false)
                notifyFestivalSkinStateChange(false) // 通知用户节日皮肤开关状态
                setDefaultGlobalBackground("fetchFestivalSkinConfig is not effective") // 展示默认的全局背景图，移除所有已添加的节日Widget，停PAG动画
                forbidFestivalSkin(festivalConf) // 删除文件，清理数据
            } else {
                // 无论是 !festivalConfig.hasRemainTime() 还是 StartRemainTime() 都展示默认全局皮肤背景图，移除所有已添加的节日Widget
                setDefaultGlobalBackground("fetchFestivalSkinConfig is not effective or not start remain time")

                // This is a still-running festival whose files are not ready. prepareSkinRes may
                // suspend for minutes while retrying, and the config becomes active only after the
                // unzip succeeds.
                if (festivalConf.hasRemainTime() && prepareSkinRes(festivalConf)) {
                    // 已展示了全局背景图，移除所有已添加的节日Widget，停PAG动画
                    val oldOrnamentConf = this@FestivalDataSource.ornamentConf
                    saveActiveOrnamentConf(festivalConf)
                    parseFestivalColorData(festivalConf)
                    parseFestivalImageFileMap(festivalConf)
                    this@FestivalDataSource.effective = true // 解压完才生效
                    SimpleMMKV.mmkv.putBoolean("festival_effective", true)

                    notifyFestivalSkinStateChange(true)
                    checkAndStartGlobalBgAnimation() // 展示节日动态背景图，注册节日配置
                    if (oldOrnamentConf != festivalConf) {
                        // Suspends until the festival ends, so startEnableFestivalCountdown on the
                        // next line runs only after that wait completes.
                        startDisableFestivalCountdown(festivalConf)
                    }
                    startEnableFestivalCountdown(festivalConf)
                }
            }
        }
    }

    /**
     * Skips the download when the active config already has its folder. Otherwise the zip, named
     * "<md5>.zip", is saved inside the pack folder itself and unzipped in place.
     */
    private suspend fun downloadAndUnzipSkinRes(ornamentConf: OrnamentConf): Boolean {
        if (this.ornamentConf == ornamentConf && isFestivalFilesComplete(ornamentConf)) {
            MLog.e(TAG, "downloadAndUnzipSkinRes same ornamentConf")
            return true
        }

        val dirPath = "${festivalRootPath}${ornamentConf.ornamentPackMD5}${File.separator}"
        val zipName = "${ornamentConf.ornamentPackMD5}.zip"
        val zipFullPath = "${dirPath}${zipName}"

        return suspendCoroutine { continuation ->
            downloadTaskId = QZDownloaderManager.download(
                ornamentConf.ornamentPack, zipFullPath,
                { success: Boolean ->
                    // 下载完成后校验 md5 并解压到节日目录
                    val result = success &&
                        isFileMd5Matched(zipFullPath, ornamentConf.ornamentPackMD5) &&
                        Util4File.unzip(zipFullPath, dirPath)
                    continuation.resume(result)
                }
            )
        }
    }

    private var downloadTaskId = -1

    private val exceptionHandler = CoroutineExceptionHandler { context, throwable ->
        MLog.e(TAG, "festival datasource error", throwable)
    }

    /**
     * scope reads this once when it is built, so every launch through scope shares one
     * SupervisorJob. A failing child is logged by exceptionHandler and does not cancel the others.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + exceptionHandler

    /**
     * A single worker thread named festival-datasource runs all launchInScope work in order.
     * Because core thread timeout is allowed, the thread ends after the keep-alive period when
     * idle.
     */
    private val scope = run {
        val executor = ThreadPoolExecutor(
            1, 1, 600000, TimeUnit.SECONDS,
            LinkedBlockingQueue(), object : ThreadFactory {
                override fun newThread(runnable: Runnable): Thread {
                    return Thread(runnable, "festival-datasource")
                }
            }
        )
        executor.allowCoreThreadTimeOut(true)
        this + executor.asCoroutineDispatcher()
    }

    /**
     * The views are held only weakly, so this object does not keep a screen alive. The references
     * are stored before checkAndStartGlobalBgAnimation runs, since that call reads them.
     */
    fun initGlobalBgView(
        pagContainer: FrameLayout?,
        imageView: AppCompatImageView?,
        container: FrameLayout,
        viewWidgetOwner: IViewWidgetOwner
    ) {
        MLog.i(TAG, "initGlobalBgView pagContainer = $pagContainer, imageView = $imageView")
        this.pagContainer = WeakReference(pagContainer)
        this.imageView = WeakReference(imageView)
        this.viewWidgetOwner = WeakReference(viewWidgetOwner)
        this.globalContainer = WeakReference(container)
        SkinCompatManager.getInstance().addObserver(this)
        checkAndStartGlobalBgAnimation()
    }

    /**
     * Cancels the fetch and the pending download, detaches from skin updates and drops all view
     * references. Listeners are removed as well, so any that are still needed must be added again.
     */
    fun onDestroy() {
        MLog.w(TAG, "onDestroy call")
        configJob?.cancel()
        QZDownloaderManager.cancel(downloadTaskId)
        SkinCompatManager.getInstance().deleteObserver(this)
        releaseBackgroundWidget()
        this.pagContainer?.clear()
        this.globalContainer?.clear()
        this.viewWidgetOwner?.clear()
        this.pagView?.clear()
        this.imageView?.clear()
        this.pagView = null
        this.imageView = null
        this.pagContainer = null
        this.globalContainer = null
        this.viewWidgetOwner = null
        currentPagePath = ""
        try {
            listeners.clear()
        } catch (e: Exception) {
            MLog.e(TAG, "festivalListener.clear()", e)
        }
    }

    /**
     * Text-size changes are ignored. Any other skin change may switch day/night or the style, so
     * the background is chosen again with the new key prefixes.
     */
    override fun updateSkin(observable: SkinObservable?, arg: Any?) {
        MLog.i(TAG, "updateSkin")
        if (arg as? String == "TEXT_SIZE_CHANGE") {
            return
        }
        checkAndStartGlobalBgAnimation()
    }

    /**
     * Runs on the UI thread. The PAG animation is used only when the global animation switch is on
     * and the pack has a "global_background_pag" file for the current mode and orientation; every
     * other case falls back to the default background.
     */
    internal fun checkAndStartGlobalBgAnimation() {
        AppScope.launchUI {
            if (!effective) {
                MLog.i(TAG, "checkAndStartGlobalBgAnimation is not effective")
                return@launchUI
            }
            // 如果开了 PAG 动画 就用 PAG 展示，否则显示节日图片
            if (effective && UIRuntimeConfig.isEnableGlobalAnimation2()) {
                // 展示 PAG ，移除节日组合微件
                releaseBackgroundWidget()
                getImageFile("global_background_pag", true)?.let { pageFile ->
                    startGlobalBgAnimation("${festivalRootPath}${ornamentConf.ornamentPackMD5}${File.separator}${pageFile.name}", pageFile)
                    return@launchUI
                }
            }
            // 出事了，只能展示默认的全局背景图，移除所有已添加的节日Widget，停PAG动画
            setDefaultGlobalBackground("checkAndStartGlobalBgAnimationStartGlobalBgAnimation is null")
        }
    }

    /**
     * The default argument is read from UIRuntimeConfig at each call, so callers can omit it after
     * changing that setting.
     */
    fun updateGlobalAnimationSwitch(enable: Boolean = UIRuntimeConfig.isEnableGlobalAnimation2()) {
        if (!effective) {
            MLog.i(TAG, "updateGlobalAnimationSwitch is not effective")
            return
        }
        if (enable) {
            // 检查并启动 PAG 动画
            checkAndStartGlobalBgAnimation()
        } else {
            setDefaultGlobalBackground("updateGlobalAnimationSwitch")
        }
    }
}
