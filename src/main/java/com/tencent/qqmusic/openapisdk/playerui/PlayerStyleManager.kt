/*
 * Holds the active player style (skin) and keeps it downloaded, checked, saved and shown, telling
 * registered listeners about each stage. Requests from setPlayerStyle, setDefaultPlayerStyle, init
 * and the business-event update check all end in loadPlayerStyle on an IO coroutine.
 * loadPlayerStyle downloads the resource if it is missing, records its md5, and gets its config
 * from styleLoader. It then hands the style to applyStyle, which saves it, pushes it to observers
 * and reports it. The shared downloadingId marks the style being loaded, so repeat requests for
 * that id are dropped and a load that another request has replaced is not applied.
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
import com.tencent.qqmusic.openapisdk.playerui.loader.DefaultPlayerStyleLoader
import com.tencent.qqmusic.openapisdk.playerui.loader.IImageLoader
import com.tencent.qqmusic.openapisdk.playerui.loader.IPlayerStyleLoader
import com.tencent.qqmusic.openapisdk.playerui.loader.ImageLoader
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStyleFileUtils
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStylePreference
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerUIConfig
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

/**
 * 播放器UI管理类
 * 1、注入 图片加载类
 * 2、提供数据加载监听器
 * 3、保存当前皮肤（涂装）
 */
@SuppressLint("StaticFieldLeak")
object PlayerStyleManager : PlayerStyleObservable() {
    /**
     * Copy-on-write, so loads running on IO coroutines can iterate the list while callers register
     * or remove listeners on other threads.
     */
    private val listeners = CopyOnWriteArrayList<PlayerStyleLoaderListener>()
    private lateinit var appContext: Context
    /**
     * Id of the style being loaded, or -1 when none is. It is atomic because setPlayerStyle reads
     * it on the caller's thread while loadPlayerStyle writes it from IO coroutines.
     */
    private val downloadingId = AtomicLong(-1)

    /**
     * Can be replaced. It supplies the default style and parses a downloaded style's config, and
     * loadPlayerStyle rejects any style for which getStyleConfig returns null.
     */
    var styleLoader: IPlayerStyleLoader = DefaultPlayerStyleLoader()

    /**
     * The latest update-check coroutine. Each new 1005/1006 event cancels it before starting
     * another.
     */
    private var styleJob: Job? = null

    /**
     * 设置图片加载代理
     */
    fun setImageLoader(proxyLoader: IImageLoader) {
        ImageLoader.setProxyLoader(proxyLoader)
    }

    fun init(context: Context) {
        // Sends PlayerEffectLog output through MLog, at the same level it was logged at.
        PlayerEffectLog.setLogProxy(object : PlayerEffectLog.PlayerEffectLogProxy{
            override fun d(tag: String?, message: String?) {
                MLog.d(tag, message)
            }

            override fun w(tag: String?, message: String?) {
                MLog.w(tag, message)
            }

            override fun e(tag: String?, message: String?) {
                MLog.e(tag, message)
            }

            override fun i(tag: String?, message: String?) {
                MLog.i(tag, message)
            }
        })
        MLog.i("PlayerStyleManager", "init")
        // Only the application context is kept, so this singleton holds no Activity.
        appContext = context.applicationContext
        PlayerUIConfig.setContext(context)
        //根据uiStyle加载对应风格资源
        val style = PlayerStylePreference.getCurrentStyle()
        MLog.i("PlayerStyleManager", "initStyle style $style")
        // A saved style whose file exists is reloaded on IO. A saved non-default style without its
        // file is replaced by the default (reason -5). With nothing saved, the default is set
        // (reason -8). A saved default style with a missing file matches no case and nothing
        // happens.
        when {
            style != null -> {
                if (PlayerStyleFileUtils.isStyleFileExist(style.md5)) {
                    MLog.i("PlayerStyleManager", "init setting currentPlayerStyle ${style.md5}-${style.name}")
                    AppScope.launchIO {
                        loadPlayerStyle(style)
                    }
                } else if (!style.isDefaultStyle()) {
                    MLog.i("PlayerStyleManager", "checkStyleResValid false,rollbackDefaultPlayStyle")
                    resetDefaultPlayerStyle(-5)//兜底逻辑
                }
            }
            else -> {
                MLog.i("PlayerStyleManager", "init DefaultPlayerStyle")
                setDefaultPlayerStyle(-8)
            }
        }
        // After this, business events reach onBusinessEvent, where codes 1005 and 1006 start the
        // update check.
        GlobalEventHandler.addHandler(true) {
            onBusinessEvent(it)
        }
    }

    /**
     * 设置本地风格
     */
    fun setPlayerStyle(styleData: PlayerStyleData, styleLoaderListener: PlayerStyleLoaderListener? = null) {
        MLog.i("PlayerStyleManager", "setPlayerStyle $styleData, styleLoaderListener = $styleLoaderListener")
        // The listener joins the shared list, so it also gets callbacks from any other load
        // running at the same time. It is removed after this launch finishes, or at once when the
        // style cannot be used.
        styleLoaderListener?.let {
            listeners.add(it)
        }
        // Only an explicit false blocks the style; a null canUse is treated as usable. Every
        // registered listener gets the -4 failure, not just the one passed in.
        if (styleData.canUse == false) {
            MLog.i("PlayerStyleManager", "setPlayerStyle permissionDenied(-4)")
            listeners.forEach { it.onStyleFailed(-4, styleData, "setPlayerStyle permissionDenied(-4)")}
            styleLoaderListener?.let { listeners.remove(it) }
            return
        }
        // Skips the request when a load for this same id is already running.
        if (downloadingId.get() != styleData.id) {
            AppScope.launchIO {
                val style = PlayerStyle.fromData(styleData)
                val ret = loadPlayerStyle(style)
                styleLoaderListener?.let {
                    listeners.remove(styleLoaderListener)
                }
                MLog.e("PlayerStyleManager", "setPlayerStyle ret = $ret")
            }
        }else Unit.also {
            QLog.i("PlayerStyleManager", "setPlayerStyle id = ${styleData.id} name = ${styleData.name} is downloading and return")
        }
    }

    fun unregisterListener(playerStyleLoaderListener: PlayerStyleLoaderListener?) {
        playerStyleLoaderListener?.let {
            if (listeners.contains(playerStyleLoaderListener)) {
                listeners.remove(playerStyleLoaderListener)
            }
            MLog.i("PlayerStyleManager", "unregisterPlayerStyleLoaderListener playerStyleLoaderListener = $it")
        }
    }

    /**
     * Saves first, then notifies observers, then reports. A restart therefore restores the style
     * that observers last received from here.
     */
    fun applyStyle(setStyle: PlayerStyle) {
        PlayerStylePreference.saveCurrentStyle(setStyle)
        updateStyle(setStyle)
        SetPlayerStyleReport(setStyle.id, setStyle.type).report()
        MLog.i("PlayerStyleManager", "setPlayerStyle $setStyle")
    }

    /**
     * Adds a listener at most once, unlike setPlayerStyle, which adds its listener without
     * checking.
     */
    fun registerListener(playerStyleLoaderListener: PlayerStyleLoaderListener?) {
        playerStyleLoaderListener?.let {
            if (!listeners.contains(it)) {
                listeners.add(it)
            }
            MLog.i("PlayerStyleManager", "registerPlayerStyleLoaderListener playerStyleLoaderListener = $playerStyleLoaderListener")
        }
    }

    /**
     * Shows the default at once and clears the saved style, so the next init takes the "nothing
     * saved" branch. Unlike setDefaultPlayerStyle, it does not load or download the default's
     * resources.
     */
    fun resetDefaultPlayerStyle(reason: Int) {
        MLog.i("PlayerStyleManager", "resetDefaultPlayerStyle reason：$reason")
        val defaultStyle = getDefaultPlayerStyle(reason)
        updateStyle(defaultStyle)
        PlayerStylePreference.saveCurrentStyle(null)
    }

    /**
     * Sends the current value to observers again so they redraw; does nothing if no style has been
     * set.
     */
    fun reapplyCurrentStyle() {
        styles.value?.let { updateStyle(it) }
    }

    /**
     * 获取当前的播放器风格
     */
    fun currentPlayerStyle():PlayerStyle {
        // Falls back to the loader's default without storing it, so styles.value stays null.
        return styles.value ?: getDefaultPlayerStyle()
    }

    fun getCurrentPlayerStyle(): PlayerStyle = currentPlayerStyle()

    fun getDefaultPlayerStyle(reason: Int = 0): PlayerStyle {
        MLog.i("PlayerStyleManager", "getDefaultPlayerStyle($reason)")
        return styleLoader.getDefaultStyle(reason)
    }

    /**
     * 获取当前使用皮肤zip文件的大小
     */
    fun getStyleZipSize(playerStyle: PlayerStyle): Long {
        // Returns -1 for a style without an md5. Otherwise it asks for the length of "<style
        // dir>/<md5>.zip", so a style with md5 "abc" is looked up as abc.zip.
        val md5 = playerStyle.md5
        if (md5 == null) {
            return -1L
        }
        val zipPath = "${PlayerStyleFileUtils.getDir()}/${md5}.zip"
        return DressUpCenterDownloader.getFileLength(zipPath)
    }

    /**
     * Only onStyleApplied must be implemented; every other callback has an empty default.
     */
    interface PlayerStyleLoaderListener {
        /**
         * 开始下载前的回调
         *
         * @param playerStyleData 皮肤数据
         */
        fun onStyleLoadStarted(playerStyleData: PlayerStyleData) {}

        /**
         * 下载成功后的回调
         *
         * @param playerStyleData 涂装数据
         */
        fun onStyleLoadSucceeded(playerStyleData: PlayerStyleData) {

        }

        fun onStyleApplied(styleData: StyleData)

        /**
         * 皮肤下载中，返回进度
         *
         * @param styleData 涂装配置信息
         */
        fun onDownloadProgress(styleData: StyleData, progress: Float) {
        }

        /** Progress (0..100) of the style package being downloaded. */
        fun onProgress(progress: Float) {
        }

        /**
         * 皮肤下载失败
         *
         * @param code                错误码
         * @param playerStyleData 皮肤数据
         */
        fun onStyleFailed(code: Int, playerStyleData: PlayerStyleData, error: String?) {
        }

        /**
         * 皮肤下载取消
         *
         * @param playerStyleData 皮肤数据
         */
        fun onCancel(playerStyleData: PlayerStyleData) {
        }
    }

    /**
     * Turns the callback API into a suspend call that resumes once with the response.
     * suspendCoroutine ignores cancellation, so cancelling styleJob does not end this wait early.
     */
    private suspend fun checkPlayerStyleUpdate(style: PlayerStyle): OpenApiResponse<PlayerStyleData> {
        return suspendCoroutine { continuation ->
            Global.getOpenApi().fetchPlayerStyleById(style.id, {
                continuation.resume(it)
            })
        }
    }

    /**
     * Deletes the resource file found by the style's md5; if it is already gone, it only logs
     * that.
     */
    private fun deleteStyleFile(style: PlayerStyle) {
        val save = QFile(PlayerStyleFileUtils.getFilePath(style.md5))
        if (save.exists()) {
            FileUtils.deleteFile(save)
            MLog.i("PlayerStyleManager", "delete oldStyle $save")
        } else {
            MLog.i("PlayerStyleManager", "delete oldStyle， does not exist $save")
        }
    }

    /**
     * Declines a style with canUse == false by returning false, without the -4 listener callback
     * that setPlayerStyle sends.
     */
    private suspend fun applyStyleData(playerStyleData: PlayerStyleData): Boolean {
        MLog.i("PlayerStyleManager", "setPlayerStyle $playerStyleData")
        return if (playerStyleData.canUse == false) {
            return false
        } else {
            val style = PlayerStyle.fromData(playerStyleData)
            return loadPlayerStyle(style)
        }
    }

    /**
     * 业务事件回调，检查当前皮肤是否有更新
     */
    private fun onBusinessEvent(event: BaseBusinessEvent) {
        when (event.getCode()) {
            1005, 1006 -> {
                val style = currentPlayerStyle()
                //本地有皮肤文件就检查是否更新
                if (!PlayerStyleFileUtils.isStyleFileExist(style.md5)) return
                styleJob?.cancel()
                styleJob = AppScope.launchIO {
                    val response = checkPlayerStyleUpdate(currentPlayerStyle())
                    MLog.i("PlayerStyleManager", "checkPlayerStyleUpdate ${style.id},resp:${response}")
                    if (response.isSuccess) {
                        val data = response.data
                        // Access counts as revoked when canUse is false or null and the id is not
                        // a local style. The style is then reset to default (reason -4).
                        if (data != null && data.canUse != true && !isLocalStyleId(data.id)) {
                            //收回权限
                            resetDefaultPlayerStyle(-4)
                            return@launchIO
                        }
                        // An update is the same id with a different md5. Setting from to -7 makes
                        // loadPlayerStyle keep the user's diyConfig, and the old file is deleted
                        // only after the new style is applied.
                        if (data != null && style.id ==  data.id && style.md5 != data.zipMd5) {
                            //设置更新皮肤
                            data.from = -7
                            val res = applyStyleData(data)
                            if (res){//设置新皮肤成功,删除本地的旧皮肤zip文件
                                deleteStyleFile(style)
                            }
                        }else{
                            MLog.i("PlayerStyleManager", "checkPlayerStyleUpdate ignoreUpdate ${style.id},${data?.id},localMd5:${style.md5}")
                        }
                    }else if(response.ret == 10489344){
                        MLog.i("PlayerStyleManager", "checkLyricStyleUpdate Removed ${style.id},ret:${response.ret}")
                        resetDefaultPlayerStyle(-6)
                    }
                }
            }
        }
    }

    /**
     * 清除下载Id
     */
    fun clearDownloadingId() {
        // Sets the sentinel back to -1, which lets setPlayerStyle start a load for any id again.
        downloadingId.set(-1)
    }

    /**
     * 设置默认的playerStyle
     */
    fun setDefaultPlayerStyle(reason: Int) {
        MLog.i("PlayerStyleManager", "setDefaultPLayerStyle reason：$reason")
        val style = getDefaultPlayerStyle(reason)
        // Shows the default right away only when no style is shown yet. The load below still runs
        // to fetch its resources and apply it properly.
        if (styles.value == null) {
            updateStyle(style)
            MLog.i("PlayerStyleManager", "setDefaultPLayerStyle getPlayerStyle $reason")
        }
        AppScope.launchIO {
            loadPlayerStyle(style)
        }
    }

    private suspend fun loadPlayerStyle(style: PlayerStyle): Boolean {
        val playerStyleData = PlayerStyle.toData(style)
        // A style without an id is tracked as -1, the same value that means "nothing loading".
        val id = playerStyleData.id ?: -1L
        // Marks this style as the one in flight; setPlayerStyle ignores repeat requests for the
        // same id while it stays set. Every path that applies or rejects the config, or fails to
        // load, clears it back to -1.
        downloadingId.set(id)
        listeners.forEach {
            it.onStyleLoadStarted(playerStyleData)
        }
        // Downloads only when the resource for this id and md5 is not already present.
        var result = PlayerStyleFileUtils.isResourceExist(style.id, style.md5)
        if (!result) {
            val config = DressUpDownloadConfigData(PlayerStyleFileUtils.getDir(), "playerstyle", true)
            result = DressUpCenterDownloader.download(playerStyleData, config, object : OnDressUpDownloadListener {
                override fun onDownloadProgress(
                    data: StyleData,
                    beginPosition: Long,
                    endPosition: Long,
                    progress: Float
                ) {
                    listeners.forEach {
                        it.onDownloadProgress(data, progress)
                    }
                }
            })
            MLog.i("PlayerStyleManager", "setPlayerStyle download ${style.id},result=$result")
            if (result) {
                // Reads the md5 last saved for this id (key 0 when id is null). A different value
                // is only logged before the new md5 replaces it.
                val oldStyle = PlayerStylePreference.getStyleData(playerStyleData.id ?: 0)
                if(oldStyle != null && oldStyle != playerStyleData.zipMd5){
                    MLog.i("PlayerStyleManager", "setPlayerStyle delete ${oldStyle},${PlayerStyleFileUtils.isFileExist(oldStyle)}")
                }
                PlayerStylePreference.saveStyleData(playerStyleData.id ?: 0, playerStyleData.zipMd5)
            }
        }
        // Failure path. The sentinel is cleared only if it still holds this load's id. If a zip of
        // positive size is on disk, listeners get onStyleLoadSucceeded even though false is
        // returned and nothing is applied.
        return if (!result) {
            downloadingId.compareAndSet(id, -1)
            val zipSize = getStyleZipSize(style)
            if (zipSize > 0) {
                listeners.forEach {
                    //zip文件本地存在就直接应用
                    it.onStyleLoadSucceeded(playerStyleData)
                }
            } else {
                listeners.forEach {
                    it.onStyleFailed(-1, playerStyleData, "setPlayerStyle fail(-1)")
                }
            }
            false
        }else{
            // If another load changed downloadingId meanwhile, this result is dropped. For
            // example, load A (id 1) is downloading when setPlayerStyle for id 2 sets the value to
            // 2. A's compareAndSet(1, -1) then fails, so A's listeners get succeeded, A returns
            // false and the style is not applied.
            if (!downloadingId.compareAndSet(playerStyleData.id ?: -1L, -1)) {
                MLog.i("PlayerStyleManager", "setPlayerStyle cancel appSkin is set")
                listeners.forEach {
                    it.onStyleLoadSucceeded(playerStyleData)
                }
                return false
            }
            //检查皮肤有效性
            val styleConfig = styleLoader.getStyleConfig(style)
            if (styleConfig != null) {
                style.styleConfig = styleConfig
                style.style = styleConfig.style
                // On an upgrade, the diyConfig from the saved current style carries over when its
                // id matches, so customisations survive the new package.
                if (style.from == -7) {
                    //皮肤升级需要更新diyConfig
                    val currStyle = PlayerStylePreference.getCurrentStyle()
                    if (currStyle != null && currStyle.id == style.id) {
                        style.diyConfig = currStyle.diyConfig
                        MLog.i("PlayerStyleManager", "setPlayerStyle upgrade diyConfig")
                    }
                }
                // Listeners hear onStyleApplied before applyStyle saves the style and pushes it to
                // observers.
                listeners.forEach {
                    it.onStyleApplied(playerStyleData)
                }
                applyStyle(style)
                clearDownloadingId()
                true
            } else {
                MLog.i("PlayerStyleManager", "setPlayerStyle fail -3")
                listeners.forEach {
                    it.onStyleFailed(-3, playerStyleData, "setPlayerStyle fail(-3)")
                }
                clearDownloadingId()
                false
            }
        }
    }
}
