/*
 * Keeps the single current lyric player style, restores it at startup and applies new styles by
 * downloading their resources and publishing the result through the inherited observable. `init`
 * must run first: it stores the application context, rebuilds the saved style or falls back to the
 * loader's default, and subscribes to business events. Applying a style goes through
 * `loadLyricStyle`, which uses `downloadingId` as an in-flight marker and reports each stage to
 * the registered listeners. Business events 1005 and 1006 trigger a server check of the current
 * style, which may replace it with a newer version, reset it, or leave it alone.
 */
package com.tencent.qqmusic.openapisdk.playerui

import android.annotation.SuppressLint
import android.content.Context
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
import com.tencent.qqmusic.openapisdk.playerui.data.StyleDataType
import com.tencent.qqmusic.openapisdk.playerui.loader.DefaultLyricStyleLoader
import com.tencent.qqmusic.openapisdk.playerui.loader.IPlayerStyleLoader
import com.tencent.qqmusic.openapisdk.playerui.utils.LyricStylePreference
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStyleFileUtils
import com.tencent.qqmusic.openapisdk.playerui.utils.isDefaultStyle
import com.tencent.qqmusic.openapisdk.playerui.utils.isLocalStyleId
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.qqmusiccommon.FileUtils
import com.tencent.qqmusic.qplayer.qqmusiccommon.QFile
import com.tencent.qqmusic.qplayer.report.report.SetPlayerStyleReport
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Job

@SuppressLint("StaticFieldLeak")
object LyricStyleManager : PlayerStyleObservable() {

    private const val TAG = "LyricStyleManager"

    /**
     * Holds the application context rather than the caller's context, so this process-wide
     * singleton keeps no reference to a shorter-lived component.
     */
    private lateinit var appContext: Context

    /**
     * Id of the style currently being loaded, or -1 when no load is in flight; it is compared and
     * cleared atomically because loads run on IO coroutines.
     */
    private val downloadingId = AtomicLong(-1)

    /**
     * The default style is not cached here; every call asks the current loader again with the
     * given reason code.
     */
    private fun getDefaultDisplayLyricStyle(
        reason: Int
    ): PlayerStyle {
        MLog.i(TAG, "getDefaultDisplayLyricStyle($reason)")
        return styleLoader.getDefaultStyle(reason)
    }

    /**
     * Only one update check runs at a time; a new event cancels the previous job before starting
     * another.
     */
    private var loadingJob: Job? = null

    private fun onBusinessEvent(event: BaseBusinessEvent) {
        when (event.getCode()) {
            1005,
            1006 -> {
                val localStyle = LyricStyleManager.getCurrentPlayerStyle()
                // Styles whose files are not on disk are skipped, so the default or a missing
                // style is never checked against the server.
                if (!PlayerStyleFileUtils.isStyleFileExist(localStyle.md5)) return
                loadingJob?.cancel()
                loadingJob = AppScope.launchIO {
                    val resp = checkLyricStyleUpdate(localStyle)
                    MLog.i(TAG, "checkLyricStyleUpdate ${localStyle.id},resp:$resp")
                    when {
                        resp.isSuccess() -> {
                            val serverStyle = resp.data
                            // Here a null `canUse` counts as unusable, and the reset happens only
                            // for ids that `isLocalStyleId` rejects.
                            if (serverStyle != null && (serverStyle.canUse ?: false).not() && isLocalStyleId(serverStyle.id).not()) {
                                resetDefaultPlayerStyle(-4)
                            } else {
                                // A new version is applied only when the ids match and the local
                                // md5 differs from the server's `zipMd5`, e.g. local md5 "a" and
                                // server "b"; equal md5s, or a null server style, are logged and
                                // ignored.
                                if (serverStyle != null && localStyle.id == serverStyle.id && localStyle.md5 != serverStyle.zipMd5) {
                                    // Types matched by `isCode9000` are rebuilt from the server
                                    // data but keep the user's local `diyConfig`, and are restored
                                    // through the carousel manager rather than loaded directly.
                                    val result = if (StyleDataType.isCode9000(localStyle.type)) {
                                        val playerStyle = PlayerStyle.fromData(serverStyle).apply {
                                            diyConfig = localStyle.diyConfig
                                        }
                                        CarouselLyricStyleManager.restoreCarouselPlayerStyle(playerStyle)
                                    } else {
                                        setLyricStyleSuspend(serverStyle)
                                    }
                                    // Old files are deleted only after the new version was
                                    // applied, so a failed update leaves the current style's files
                                    // in place.
                                    if (result) {
                                        // 删除原皮肤
                                        deleteOldStyle(localStyle)
                                    }
                                } else {
                                    MLog.i(
                                        TAG, "checkLyricStyleUpdate" +
                                                " ignoreUpdate ${localStyle.id},${serverStyle?.id}," +
                                                "localMd5:${localStyle.md5}"
                                    )
                                }
                            }
                        }

                        //皮肤已经被删除
                        resp.ret == 10489351 -> {
                            // Only this response code resets the style; any other failure falls
                            // through the `when` and leaves the current style unchanged.
                            MLog.i(
                                TAG,
                                "checkLyricStyleUpdate Removed ${localStyle.id},ret:${resp.ret}"
                            )
                            resetDefaultPlayerStyle(-6)
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps the callback-based fetch in a suspend call; `suspendCoroutine` throws if the callback
     * resumes it a second time.
     */
    private suspend fun checkLyricStyleUpdate(
        playerStyle: PlayerStyle
    ) = suspendCoroutine<OpenApiResponse<PlayerStyleData>> { continuation ->
        Global.getOpenApi().fetchPlayerStyleById(playerStyle.id) {
            continuation.resume(it)
        }
    }


    /**
     * 删除旧的播放器皮肤
     */
    private fun deleteOldStyle(it: PlayerStyle) {
        // 删除原皮肤
        val file = QFile(PlayerStyleFileUtils.getFilePath(it.md5))
        // Files are located by the old style's md5, the same key `getFilePath` uses when they are
        // checked for existence.
        if (file.exists()) {
            FileUtils.deleteFile(file)
            MLog.i(TAG, "delete oldStyle $file")
        } else {
            MLog.i(TAG, "delete oldStyle， does not exist $file")
        }
    }

    /**
     * 重置为Default播放器皮肤
     */
    fun resetDefaultPlayerStyle(
        reason: Int
    ) {
        // Publishes the default style and then clears the saved preference, so the next `init`
        // finds nothing stored and resets again with reason -8.
        MLog.i(TAG, "resetDefaultPlayerStyle reason：$reason")
        updateStyle(getDefaultDisplayLyricStyle(reason))
        LyricStylePreference.saveStyle(null)
    }


    fun resetDownloadingId() {
        downloadingId.set(-1L)
    }

    fun setLyricStyle(
        data: PlayerStyleData, styleLoaderListener: PlayerStyleManager.PlayerStyleLoaderListener? = null
    ) {
        MLog.i(TAG, "setLyricStyle $data, styleLoaderListener = $styleLoaderListener")
        // The caller's listener is added before the permission check so that it also receives the
        // denial callback; it is removed again afterwards.
        styleLoaderListener?.let { listeners.add(it) }

        // A null `canUse` counts as allowed here, unlike the update check in `onBusinessEvent`.
        if (!(data.canUse ?: true)) {
            MLog.i(TAG, "setLyricStyle permissionDenied(-4)")
            for (listener in listeners) {
                listener.onStyleFailed(-4, data, "setLyricStyle permissionDenied(-4)")
            }
            styleLoaderListener?.let { listeners.remove(it) }
            return
        }

        // A repeated request for the id already loading returns early; the listener added above
        // then hears the callbacks of the load already running.
        if (downloadingId.get() == data.id) {
            QLog.info(TAG, "setLyricStyle id = ${data.id} name = ${data.name} is downloading and return")
            return
        }

        // The temporary listener is removed once the load finishes, whether it succeeded or not.
        AppScope.launchIO {
            val ret = loadLyricStyle(data)
            styleLoaderListener?.let { listeners.remove(it) }
            MLog.e(TAG, "setLyricStyle ret = $ret")
        }
    }

    private suspend fun setLyricStyleSuspend(data: PlayerStyleData): Boolean {
        MLog.i(TAG, "setLyricStyle $data")

        if (!(data.canUse ?: true)) {
            MLog.i(TAG, "setLyricStyle permissionDenied(-4)")
            return false
        }

        return loadLyricStyle(data)
    }

    /** 播放器皮肤加载器 **/
    private var styleLoader: IPlayerStyleLoader = DefaultLyricStyleLoader()

    /**
     * Replacing the loader affects later default lookups and config parsing only; the style
     * already shown is not reloaded.
     */
    fun setStyleLoader(loader: IPlayerStyleLoader) {
        styleLoader = loader
    }

    /**
     * Returns -1 when the data has no `zipMd5`; otherwise it reads the length of
     * `<dir>/<zipMd5>.zip` through the downloader.
     */
    fun getStyleZipSize(data: PlayerStyleData): Long {
        val zipMd5 = data.zipMd5 ?: return -1
        val zipPath = "${PlayerStyleFileUtils.getDir()}/$zipMd5.zip"
        return DressUpCenterDownloader.getFileLength(zipPath)
    }

    fun getCurrentPlayerStyle(): PlayerStyle {
        // Falls back to the loader's default with reason 0 when the observable holds no value yet.
        return styles.value ?: getDefaultDisplayLyricStyle(0)
    }

    fun getCurrentStyle(): PlayerStyle = getCurrentPlayerStyle()

    fun getStyleLoader(): IPlayerStyleLoader {
        return styleLoader
    }

    private val listeners = CopyOnWriteArrayList<PlayerStyleManager.PlayerStyleLoaderListener>()

    fun init(context: Context) {
        appContext = context.applicationContext
        val lyricStyle = LyricStylePreference.loadCurrentStyle()
        MLog.i(TAG, "initStyle style $lyricStyle")

        // A saved style with files on disk is reapplied on an IO coroutine; a saved non-default
        // style without files is replaced by the default; a saved default without files is left as
        // is.
        if (lyricStyle != null) {
            val resExist = PlayerStyleFileUtils.isStyleFileExist(lyricStyle.md5)
            if (resExist) {
                MLog.i(TAG, "init setting currentLyricStyle ${lyricStyle.md5}-${lyricStyle.name}")
                AppScope.launchIO {
                    if (StyleDataType.isCode9000(lyricStyle.type)) {
                        CarouselLyricStyleManager.restoreCarouselPlayerStyle(lyricStyle)
                    } else {
                        val data = PlayerStyle.toData(lyricStyle)
                        loadLyricStyle(data)
                    }
                }
            } else {
                if (!lyricStyle.isDefaultStyle()) {
                    MLog.i(TAG, "checkStyleResValid false,rollbackDefaultPlayStyle")
                    resetDefaultPlayerStyle(-5)
                }
            }
        } else {
            MLog.i(TAG, "init DefaultPlayerStyle")
            resetDefaultPlayerStyle(-8)
        }

        // Registered after the style is restored, so update checks start from the saved style.
        GlobalEventHandler.addHandler(true) { event: BaseBusinessEvent -> onBusinessEvent(event) }
    }

    /**
     * These checks compare the `style` number that `loadLyricStyle` copies from the loaded style
     * config.
     */
    fun isStyle30(): Boolean {
        return getCurrentPlayerStyle().style == 30
    }

    fun isStyle31(): Boolean {
        return getCurrentPlayerStyle().style == 31
    }

    fun isStyle32(): Boolean {
        return getCurrentPlayerStyle().style == 32
    }

    fun isStyle34(): Boolean {
        return getCurrentPlayerStyle().style == 34
    }

    fun isStyle33(): Boolean {
        return getCurrentPlayerStyle().style == 33
    }

    /**
     * Returns true only when the style is applied; a failed download, a superseded load and a
     * missing config all return false.
     */
    suspend fun loadLyricStyle(dressUpStyleData: PlayerStyleData): Boolean {
        //转换数据结构
        val lyricStyle = PlayerStyle.fromData(dressUpStyleData)
        // A null id is stored as -1, the same value as the idle marker.
        downloadingId.set(dressUpStyleData.id ?: -1)
        listeners.forEach { it.onStyleLoadStarted(dressUpStyleData) }

        //增加一个判断 若资源存在 不再进行下载
        val resExist = PlayerStyleFileUtils.isResourceExist(dressUpStyleData.id ?: 0, dressUpStyleData.zipMd5)
        // Resources already present for this id and `zipMd5` skip the download entirely.
        val result = if (resExist) {
            true
        } else {
            //下载数据
            val config = DressUpDownloadConfigData(PlayerStyleFileUtils.getDir(), "playerstyle", true)
            val downloaded = DressUpCenterDownloader.download(dressUpStyleData, config, object : OnDressUpDownloadListener {
                override fun onDownloadProgress(
                    styleData: StyleData, total: Long, progress: Long, percentage: Float
                ) {
                    listeners.forEach { it.onDownloadProgress(styleData, percentage) }
                }
            }
            )
            MLog.i(TAG, "setLyricStyle download ${lyricStyle.id},result=$downloaded")
            downloaded
        }

        if (result.not()) {
            // A failed download still reports success to listeners when a non-empty zip for this
            // md5 exists; otherwise they get -1.
            if (getStyleZipSize(dressUpStyleData) > 0) {
                listeners.forEach { it.onStyleLoadSucceeded(dressUpStyleData) }
            } else {
                listeners.forEach { it.onStyleFailed(-1, dressUpStyleData, "setLyricStyle fail(-1)") }
            }
            // Clears the marker only if it still holds this id, so a newer load's marker is not
            // erased.
            downloadingId.compareAndSet(dressUpStyleData.id ?: -1, -1)
            return false
        }

        // If the marker changed during the download, because `resetDownloadingId` was called or
        // another load started, this style is not applied; listeners still get success because its
        // resources are ready.
        if (downloadingId.compareAndSet(dressUpStyleData.id ?: -1, -1).not()) {
            MLog.i(TAG, "loadLyricStyle cancel appSkin is set")
            listeners.forEach { it.onStyleLoadSucceeded(dressUpStyleData) }
            return false
        }

        // A null config means the downloaded resources cannot be used, which is reported as -3.
        val styleInfo = styleLoader.getStyleConfig(lyricStyle)
        return if (styleInfo != null) {
            lyricStyle.styleConfig = styleInfo
            lyricStyle.style = styleInfo.style
            //保存数据并通知ui刷新
            LyricStylePreference.saveStyle(lyricStyle)
            updateStyle(lyricStyle)
            listeners.forEach { it.onStyleApplied(dressUpStyleData) }
            resetDownloadingId()
            SetPlayerStyleReport(dressUpStyleData.id, dressUpStyleData.type).report()
            true
        } else {
            MLog.i(TAG, "loadLyricStyle fail -3")
            listeners.forEach { it.onStyleFailed(-3, dressUpStyleData, "setLyricStyle fail(-3)") }
            resetDownloadingId()
            false
        }
    }

    /**
     * Null listeners are ignored and duplicates are skipped, so each listener is notified once per
     * event.
     */
    fun registerPlayerStyleLoaderListener(listener: PlayerStyleManager.PlayerStyleLoaderListener?) {
        if (listener == null) return
        if (listeners.contains(listener).not()) {
            listeners.add(listener)
        }
        MLog.i(TAG, "registerPlayerStyleLoaderListener playerStyleLoaderListener = $listener")
    }

    /**
     * A null listener is ignored; removing a listener that is not registered only logs.
     */
    fun unregisterPlayerStyleLoaderListener(listener: PlayerStyleManager.PlayerStyleLoaderListener?) {
        if (listener == null) return
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
        MLog.i(TAG, "unregisterPlayerStyleLoaderListener playerStyleLoaderListener = $listener")
    }
}
