/*
 * Keeps the player wallpaper style current. init restores the saved style or falls back to the
 * loader's default. loadLyricStyle makes sure the style's resources are on disk, downloading them
 * if needed, then builds the style's config, saves it and publishes it through the inherited
 * updateStyle. Business events 1005 and 1006 start a server check that re-applies a changed style
 * or resets to the default. pendingStyleId is the shared token that lets only the most recently
 * started load apply its result, and registered listeners hear each stage of a load.
 */
package com.tencent.qqmusic.openapisdk.playerui

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.DressUpCenterDownloader
import com.tencent.qqmusic.openapisdk.DressUpDownloadConfigData
import com.tencent.qqmusic.openapisdk.OnDressUpDownloadListener
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent
import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.openapisdk.playerui.data.EffectWeatherInfo
import com.tencent.qqmusic.openapisdk.playerui.data.StyleDataType
import com.tencent.qqmusic.openapisdk.playerui.loader.DefaultLyricStyleLoader
import com.tencent.qqmusic.openapisdk.playerui.loader.IPlayerStyleLoader
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStyleFileUtils
import com.tencent.qqmusic.openapisdk.playerui.utils.isDefaultStyle
import com.tencent.qqmusic.openapisdk.playerui.utils.isLocalStyleId
import com.tencent.qqmusic.openapisdk.playerui.utils.WallpaperStylePreference
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.qqmusiccommon.FileUtils
import com.tencent.qqmusic.qplayer.qqmusiccommon.QFile
import com.tencent.qqmusic.qplayer.report.report.SetPlayerStyleReport
import kotlinx.coroutines.Job
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@SuppressLint("StaticFieldLeak")
object WallpaperStyleManager : PlayerStyleObservable() {
    private const val TAG = "WallpaperStyleManager"

    /**
     * Id of the load that may still apply its result, with -1 meaning none. loadLyricStyle sets it
     * when a load starts and clears it with compareAndSet, so a newer load or clearPendingStyleId
     * makes an older load skip applying.
     */
    private val pendingStyleId = AtomicLong(-1L)

    private var styleLoader: IPlayerStyleLoader = DefaultLyricStyleLoader()

    private lateinit var appContext: Context

    private var styleUpdateJob: Job? = null

    /**
     * Copy-on-write, so loads can iterate while loadStyleAndRemoveListener removes an entry from
     * another coroutine; each forEach sees a snapshot.
     */
    internal val listeners = CopyOnWriteArrayList<PlayerStyleManager.PlayerStyleLoaderListener>()

    private val effectWeatherLiveData = MutableLiveData<EffectWeatherInfo>()

    fun getCurrentStyle(): PlayerStyle {
        // Before any style has been published, this returns the loader's default for reason 0
        // without publishing it.
        return styles.value ?: getDefaultLyricStyle()
    }

    private fun getDefaultLyricStyle(reason: Int = 0): PlayerStyle {
        MLog.i(TAG, "getDefaultDisplayLyricStyle($reason)")
        return styleLoader.getDefaultStyle(reason)
    }

    fun init(context: Context) {
        // Stores the application context rather than the caller's context, because this object
        // lives for the whole process.
        appContext = context.applicationContext
        val style = WallpaperStylePreference.loadStyle()
        MLog.i(TAG, "initStyle style $style")
        if (style != null) {
            // A saved style is reloaded off the main thread only if its file is still on disk. A
            // saved default style with no file is left as it is, and a non-default one is replaced
            // by the default with reason -5.
            if (PlayerStyleFileUtils.isStyleFileExist(style.md5)) {
                MLog.i(TAG, "init setting currentLyricStyle ${style.md5}-${style.name}")
                AppScope.launchIO {
                    loadLyricStyle(PlayerStyle.toData(style))
                }
            } else if (!style.isDefaultStyle()) {
                MLog.i(TAG, "checkStyleResValid false,rollbackDefaultPlayStyle")
                resetDefaultPlayerStyle(-5)
            }
        } else {
            MLog.i(TAG, "init DefaultPlayerStyle")
            // With no saved style, the default is published with reason -8, which also clears the
            // stored preference.
            resetDefaultPlayerStyle(-8)
        }
        GlobalEventHandler.addHandler {
            onBusinessEvent(it)
        }
    }

    fun addEffectWeatherObserver(observer: Observer<EffectWeatherInfo>) {
        // observeForever keeps the observer attached regardless of any lifecycle, so callers must
        // pair it with removeEffectWeatherObserver.
        effectWeatherLiveData.observeForever(observer)
    }

    fun removeEffectWeatherObserver(observer: Observer<EffectWeatherInfo>) {
        effectWeatherLiveData.removeObserver(observer)
    }

    /**
     * 收到 1005/1006 事件时检查当前样式是否有更新，有则重新下载并应用
     */
    private fun onBusinessEvent(event: BaseBusinessEvent) {
        if (event.getCode() == 1005 || event.getCode() == 1006) {
            val currentStyle = getCurrentStyle()
            // A current style with no local file is never checked for updates.
            if (PlayerStyleFileUtils.isStyleFileExist(currentStyle.md5)) {
                // A new event cancels any check that is still running, so at most one update job
                // is live.
                styleUpdateJob?.cancel()
                styleUpdateJob = AppScope.launchIO {
                    val styleUpdateResp = checkStyleUpdate(currentStyle)
                    MLog.i(
                        TAG,
                        "checkLyricStyleUpdate ${currentStyle.id},resp:$styleUpdateResp",
                    )
                    if (styleUpdateResp.isSuccess()) {
                        val latestStyle = styleUpdateResp.data
                        // Any canUse other than true, including null, revokes a server style and
                        // resets to the default with reason -4; local ids are exempt and keep the
                        // current style.
                        if (latestStyle != null && latestStyle.canUse != true && !isLocalStyleId(latestStyle.id)) {
                            resetDefaultPlayerStyle(-4)
                        } else if (latestStyle != null && currentStyle.id == latestStyle.id &&
                            currentStyle.md5 != latestStyle.zipMd5) {
                            // The same id with a new zip md5 means the package changed, for
                            // example local md5 a1 against server zipMd5 b2. Type 9000 styles
                            // carry over the current diyConfig and are restored through
                            // CarouselLyricStyleManager.
                            val updateSuccess = if (StyleDataType.isCode9000(currentStyle.type)) {
                                val carouselStyle = PlayerStyle.fromData(latestStyle)
                                carouselStyle.diyConfig = currentStyle.diyConfig
                                CarouselLyricStyleManager.restoreCarouselPlayerStyle(carouselStyle)
                            } else {
                                setLyricStyle(latestStyle)
                            }
                            // The old file is deleted only after the new style applied, so a
                            // failed update leaves the current style's resources in place.
                            if (updateSuccess) {
                                deleteStyleFile(currentStyle)
                            }
                        } else {
                            MLog.i(
                                TAG,
                                "checkLyricStyleUpdate ignoreUpdate ${currentStyle.id},${latestStyle?.id},localMd5:${currentStyle.md5}",
                            )
                        }
                    } else if (styleUpdateResp.ret == 10489351) {
                        // This specific ret is handled as a removed style and falls back to the
                        // default with reason -6; any other failure changes nothing.
                        MLog.i(TAG, "checkLyricStyleUpdate Removed ${currentStyle.id},ret:${styleUpdateResp.ret}")
                        resetDefaultPlayerStyle(-6)
                    }
                }
            }
        }
    }

    private suspend fun checkStyleUpdate(currentStyle: PlayerStyle): OpenApiResponse<PlayerStyleData> {
        // Bridges the callback API into a suspend call; the coroutine resumes with whatever
        // response the callback delivers, success or not.
        return suspendCoroutine { continuation ->
            Global.getOpenApi().fetchPlayerStyleById(currentStyle.id) { response ->
                continuation.resume(response)
            }
        }
    }

    private suspend fun setLyricStyle(newStyle: PlayerStyleData): Boolean {
        MLog.i(TAG, "setLyricStyle $newStyle")
        // Only an explicit false is rejected here; a null canUse goes on to loading.
        if (newStyle.canUse == false) {
            MLog.i(TAG, "setLyricStyle permissionDenied(-4)")
            return false
        }
        val result = loadLyricStyle(
            newStyle
        )
        return result
    }

    private fun deleteStyleFile(currentStyle: PlayerStyle) {
        // Uses the current style's md5, so the file deleted is the package being replaced.
        val filePath = PlayerStyleFileUtils.getFilePath((currentStyle.md5))
        val file = QFile(filePath)
        if (file.exists()) {
            FileUtils.deleteFile(file)
            MLog.i(TAG, "delete oldStyle $file")
        } else {
            MLog.i(TAG, "delete oldStyle， does not exist $file")
        }
    }

    fun getZipFileSize(playerStyleData: PlayerStyleData): Long {
        val zipMd5 = playerStyleData.zipMd5
        if (zipMd5 == null) {
            return -1L
        }
        // The zip is looked up as dir/<zipMd5>.zip; a null md5 returns -1, which callers read as
        // no file.
        val filePath = PlayerStyleFileUtils.getDir() + "/" + zipMd5 + ".zip"
        return DressUpCenterDownloader.getFileLength(filePath)
    }

    internal suspend fun loadLyricStyle(data: PlayerStyleData): Boolean {
        val skinStyle = PlayerStyle.fromData(data)
        // Claims the pending slot before any suspension; a null id is stored as -1.
        pendingStyleId.set(data.id ?: -1)
        listeners.forEach {
            it.onStyleLoadStarted(data)
        }

        // The download is skipped when resources for this id and md5 already exist; a null id is
        // checked as 0.
        var isSuccess = PlayerStyleFileUtils.isResourceExist(data.id ?: 0, data.zipMd5)
        if (!isSuccess) {
            isSuccess = DressUpCenterDownloader.download(
                data,
                DressUpDownloadConfigData(
                    PlayerStyleFileUtils.getDir(),
                    "playerstyle",
                    true,
                ),
                object : OnDressUpDownloadListener {
                    override fun onDownloadProgress(
                        styleData: StyleData,
                        downloadLen: Long,
                        totalLen: Long,
                        progress: Float,
                    ) {
                        listeners.forEach {
                            it.onDownloadProgress(styleData, progress)
                        }
                    }
                },
            )
            MLog.i(TAG, "setLyricStyle download ${skinStyle.id},result=$isSuccess")
        }
        if (!isSuccess) {
            // When resources are missing, a zip on disk with a size above zero makes listeners
            // hear load succeeded instead of failed. The style is still not applied, and the
            // method returns false.
            if (getZipFileSize(data) > 0) {
                listeners.forEach {
                    it.onStyleLoadSucceeded(data)
                }
            } else {
                listeners.forEach {
                    it.onStyleFailed(
                        -1,
                        data,
                        "setLyricStyle fail(-1)",
                    )
                }
            }
            return false
        }
        // The style is applied only if nothing replaced the token in the meantime. For example,
        // load 5 starts, then load 7 starts and sets 7; when 5 finishes, compareAndSet(5, -1)
        // fails, so only 7 is applied.
        if (pendingStyleId.compareAndSet(data.id ?: -1, -1)) {
            val config = styleLoader.getStyleConfig(skinStyle)
            // Without a config the style can't be built, so the load fails with -3 and nothing is
            // saved or published.
            if (config != null) {
                skinStyle.styleConfig = config
                skinStyle.style = config.style
                // Saved before publishing, so the next init restores this style.
                WallpaperStylePreference.saveStyle(skinStyle)
                updateStyle(skinStyle)
                listeners.forEach {
                    it.onStyleApplied(data)
                }
                SetPlayerStyleReport(data.id, data.type).report()
                return true
            } else {
                MLog.i(TAG, "loadLyricStyle fail -3")
                listeners.forEach {
                    it.onStyleFailed(
                        -3,
                        data,
                        "setLyricStyle fail(-3)",
                    )
                }

                return false
            }
        } else {
            // A superseded load still reports load succeeded to listeners but returns false.
            MLog.i(TAG, "loadLyricStyle cancel appSkin is set")
            listeners.forEach {
                it.onStyleLoadSucceeded(data)
            }
            return false
        }
    }

    /**
     * Publishes the loader's default for the given reason and clears the saved style, so the next
     * init takes the no-saved-style branch.
     */
    fun resetDefaultPlayerStyle(reason: Int) {
        MLog.i(TAG, "resetDefaultPlayerStyle reason：$reason")
        updateStyle(getDefaultLyricStyle(reason))
        WallpaperStylePreference.saveStyle(null)
    }

    fun clearPendingStyleId() {
        // Makes any load in flight fail its compareAndSet and skip applying.
        pendingStyleId.set(-1)
    }
}
