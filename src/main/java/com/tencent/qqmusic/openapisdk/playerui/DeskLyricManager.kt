/*
 * Keeps the current desk-lyric style, saves it through DeskLyricStylePreference and publishes it
 * through updateStyle from the inherited PlayerStyleObservable. init reads the saved style and
 * either loads it fully or falls back to the loader's default. It also registers a global event
 * handler that asks the server whether the current style has changed. setLyricStyle and the
 * internal loadDeskLyricStyle run the main path on an IO coroutine: check for the resource or
 * download it, parse the style config, merge the saved DIY config, save, publish, then notify the
 * registered listeners. Every method first checks one SwordSwitches bit; when that bit is set and
 * SwordProxy reports isSupported, the method returns early, using the proxy's result where it
 * returns a value.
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
import com.tencent.qqmusic.openapisdk.playerui.loader.DefalutDeskLyricStyleLoader
import com.tencent.qqmusic.openapisdk.playerui.loader.IPlayerStyleLoader
import com.tencent.qqmusic.openapisdk.playerui.utils.DeskLyricStylePreference
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStyleFileUtils
import com.tencent.qqmusic.openapisdk.playerui.utils.isDefaultStyle
import com.tencent.qqmusic.openapisdk.playerui.utils.isLocalStyleId
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.qqmusiccommon.FileUtils
import com.tencent.qqmusic.qplayer.qqmusiccommon.QFile
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The singleton object stores a Context, which lint reports as a leak; init stores only the
 * application context.
 */
@SuppressLint("StaticFieldLeak")
object DeskLyricManager : PlayerStyleObservable() {

    private const val TAG = "DeskLyricManager"

    /**
     * Supplies default styles by reason code and parses a style's config; every default and parse
     * in this object goes through it.
     */
    private var styleLoader: IPlayerStyleLoader = DefalutDeskLyricStyleLoader()

    /**
     * Copy-on-write, so a listener can remove itself inside forEach, as the upgrade listener does.
     * Iteration on the IO thread reads a snapshot and cannot throw ConcurrentModificationException
     * while other threads register or unregister.
     */
    private val styleListeners = CopyOnWriteArrayList<PlayerStyleManager.PlayerStyleLoaderListener>()

    /**
     * Holds at most one pending upgrade listener; a new upgrade check removes the previous one
     * from styleListeners before replacing it.
     */
    private var updateStyleListener: PlayerStyleManager.PlayerStyleLoaderListener? = null

    /**
     * Set only in init; reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context

    /**
     * Asks the server for the latest info on localStyle.id, then takes one of three paths: reset
     * to default when the style can no longer be used or is reported removed, reload when the zip
     * MD5 changed, or do nothing.
     */
    private fun checkLyricStyleUpdate(localStyle: PlayerStyle) {
        // Same guard pattern as in every method: if the switch bit is set and the proxy handles
        // the call, skip the real body.
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1300].toInt() and 1 > 0) {
            val result = SwordProxy.proxyOneArg(localStyle, this, 44001)
            if (result.isSupported) {
                return
            }
        }
        AppScope.launchIO {
            if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1277].toInt() shr 6 and 1 > 0) {
                val result = SwordProxy.proxyOneArg(Unit, this, 43823)
                if (result.isSupported) {
                    return@launchIO
                }
            }
            Global.getOpenApi().fetchPlayerStyleInfo(localStyle.id) { resp: OpenApiResponse<PlayerStyleData> ->
                if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1274].toInt() shr 3 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(resp, this, 43796)
                    if (result.isSupported) {
                        return@fetchPlayerStyleInfo
                    }
                }
                MLog.i(TAG, "checkLyricStyleUpdate ${localStyle.id},resp:$resp")
                if (resp.isSuccess) {
                    val resData = resp.data
                    // canUse != true treats both false and null as unusable, but local style ids
                    // are exempt. Example: canUse null with a non-local id resets to the default
                    // with reason -4.
                    if (resData != null && resData.canUse != true && !isLocalStyleId(resData.id)) {
                        // 下架样式
                        resetDefaultPlayerStyle(-4)
                        return@fetchPlayerStyleInfo
                    }
                    // A reload happens only when the ids match and the MD5s differ. Example: local
                    // md5 "a" with server zipMd5 "b" reloads; equal MD5s log ignoreUpdate.
                    if (resData != null && localStyle.id == resData.id && localStyle.md5 != resData.zipMd5) {
                        updateStyleListener?.let { styleListeners.remove(it) }
                        updateStyleListener = object : PlayerStyleManager.PlayerStyleLoaderListener {
                            override fun onStyleApplied(styleData: StyleData) {
                                if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1271].toInt() shr 1 and 1 > 0) {
                                    val result = SwordProxy.proxyOneArg(styleData, this, 43770)
                                    if (result.isSupported) {
                                        return
                                    }
                                }
                                // Removes itself on the first onStyleApplied call for any style,
                                // so it acts at most once, even when the applied style is a
                                // different one.
                                styleListeners.remove(this)
                                // The old file is deleted only if the applied style has the same
                                // id and a new MD5; with an equal MD5, the old path is the file
                                // now in use.
                                if (styleData.id != localStyle.id || styleData.zipMd5 == localStyle.md5) {
                                    return
                                }
                                // 删除老样式
                                val file = QFile(PlayerStyleFileUtils.getFilePath(localStyle.md5))
                                if (file.exists()) {
                                    FileUtils.deleteFile(file)
                                    MLog.i(TAG, "delete oldStyle $file")
                                } else {
                                    MLog.i(TAG, "delete oldStyle， does not exist $file")
                                }
                            }
                        }
                        // setLyricStyle adds the listener to styleListeners before loading, so it
                        // receives onStyleApplied after the new style is saved and published.
                        setLyricStyle(resData, updateStyleListener)
                    } else {
                        MLog.i(TAG, "checkLyricStyleUpdate ignoreUpdate ${localStyle.id},${resData?.id},localMd5:${localStyle.md5}")
                    }
                } else if (resp.ret == 10489344) {
                    MLog.i(TAG, "checkDeskLyricStyleUpdate Removed ${localStyle.id},ret:${resp.ret}")
                    resetDefaultPlayerStyle(-6)
                }
            }
        }
    }

    /**
     * reason is passed through so the loader can pick a default per cause; the callers use 0, -4,
     * -5, -6 and -8.
     */
    private fun getDefaultDisplayDeskLyricStyle(reason: Int = 0): PlayerStyle {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1292].toInt() shr 6 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(reason, this, 43943)
            if (result.isSupported) {
                return result.result as PlayerStyle
            }
        }
        MLog.i(TAG, "getDefaultDisplayDeskLyricStyle($reason)")
        return styleLoader.getDefaultStyle(reason)
    }

    /**
     * Both event codes start an update check, but only when the current style's file exists
     * locally; other codes are ignored.
     */
    private fun handleEvent(event: BaseBusinessEvent) {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1301].toInt() shr 6 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(event, null, 44015)
            if (result.isSupported) {
                return
            }
        }
        when (event.getCode()) {
            1005,
            1006 -> {
                if (PlayerStyleFileUtils.isStyleFileExist(getCurrentStyle().md5)) {
                    checkLyricStyleUpdate(getCurrentStyle())
                }
            }
        }
    }

    /**
     * Runs the full apply pipeline and reports to all registered listeners. Once the resource is
     * present, callbacks arrive on the IO coroutine; the -1 shortcut and onStyleLoadStarted run on
     * the caller's thread.
     */
    private fun loadDeskLyricStyle(
        style: PlayerStyle,
        listener: PlayerStyleManager.PlayerStyleLoaderListener? = null,
    ) {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1292].toInt() shr 3 and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(style, listener), this, 43940)
            if (result.isSupported) {
                return
            }
        }
        val styleData = PlayerStyle.toData(style)
        // The style with id -1 is reported as applied at once, with no download, no save and no
        // updateStyle.
        if (style.id == -1L) {
            styleListeners.forEach { it.onStyleApplied(styleData) }
            return
        }
        // Sent on the caller's thread before the coroutine starts, so listeners see the start
        // before any progress callback.
        styleListeners.forEach { it.onStyleLoadStarted(styleData) }
        AppScope.launchIO {
            if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1281].toInt() shr 6 and 1 > 0) {
                val result = SwordProxy.proxyOneArg(Unit, this, 43855)
                if (result.isSupported) {
                    return@launchIO
                }
            }
            // 检查资源存在
            var downloadResult = PlayerStyleFileUtils.isResourceExist(style.id, style.md5)
            // 资源不存在，则下载
            if (!downloadResult) {
                val config = DressUpDownloadConfigData(
                    PlayerStyleFileUtils.getDir(),
                    "playerstyle", true
                )
                downloadResult =
                    DressUpCenterDownloader.download(styleData, config, object :
                        OnDressUpDownloadListener {
                        override fun onDownloadProgress(
                            styleData: StyleData,
                            downloaded: Long,
                            total: Long,
                            progress: Float
                        ) {
                            if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1281].toInt() shr 4 and 1 > 0) {
                                val result = SwordProxy.proxyMoreArgs(
                                    arrayOf(styleData, downloaded, total, progress), this, 43853
                                )
                                if (result.isSupported) {
                                    return
                                }
                            }
                            // Every listener receives the progress fraction; the downloaded and
                            // total byte counts are not forwarded.
                            styleListeners.forEach {
                                it.onDownloadProgress(
                                    styleData, progress
                                )
                            }
                        }
                    })
                MLog.i(TAG, "setDeskLyricStyle download ${style.id},result=$downloadResult")
            }
            // A false result is checked again through the zip size; a size above zero counts as
            // downloaded. onStyleLoadSucceeded fires only on this path, not when the resource
            // already existed or download returned true.
            if (!downloadResult) {
                // zip资源是否下载成功并不以download返回值为准
                val head = LyricStyleManager.getStyleZipSize(styleData)
                // A zip size of zero or less fails with -1, and nothing is saved or published.
                if (head <= 0) {
                    // 资源下载失败
                    styleListeners.forEach {
                        it.onStyleFailed(
                            -1,
                            styleData,
                            "setLyricStyle fail(-1)"
                        )
                    }
                    return@launchIO
                }
                styleListeners.forEach { it.onStyleLoadSucceeded(styleData) }
            }
            // 解析样式配置
            val styleConfig = styleLoader.getStyleConfig(style)
            if (styleConfig != null) {
                // A saved copy with the same id means this is an upgrade of that style, so its
                // diyConfig is carried over and the user's changes survive the new resource.
                val localStyle = DeskLyricStylePreference.loadStyle(style.id)
                localStyle?.let {
                    if (it.id == style.id) {
                        // 同一样式，升级
                        style.diyConfig = it.diyConfig
                        MLog.i(TAG, "setDeskLyricStyle upgrade diyConfig")
                    }
                }
                // The config fields are filled in before saveStyle so the saved copy includes
                // them; publishing comes after saving, and listeners are notified last.
                style.styleConfig = styleConfig
                style.style = styleConfig.style
                DeskLyricStylePreference.saveStyle(style)
                updateStyle(style)
                styleListeners.forEach {
                    it.onStyleApplied(styleData)
                }
            } else {
                // A null config fails with -3; the previously published style stays current.
                MLog.i(TAG, "loadLyricStyle fail -3")
                styleListeners.forEach {
                    it.onStyleFailed(
                        -3,
                        styleData,
                        "setLyricStyle fail(-3)"
                    )
                }
            }
        }
    }

    /**
     * Publishes the current styles value again so observers redraw; does nothing if no style has
     * been published yet.
     */
    @JvmStatic
    fun reapplyCurrentStyle() {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1290].toInt() shr 4 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 43925)
            if (result.isSupported) {
                return
            }
        }
        styles.value?.let { updateStyle(it) }
    }

    /**
     * Tries the published value first, then the saved style, then the loader default with reason
     * 0. The fallback result is returned but not published.
     */
    fun getCurrentStyle(): PlayerStyle {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1289].toInt() shr 4 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43917)
            if (result.isSupported) {
                return result.result as PlayerStyle
            }
        }
        val value = styles.value ?: DeskLyricStylePreference.loadStyle()
        return value ?: getDefaultDisplayDeskLyricStyle()
    }

    /**
     * Should run once at startup before styles are used; it publishes the initial style through
     * the load or reset path.
     */
    fun init(context: Context) {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1287].toInt() shr 4 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(context, this, 43901)
            if (result.isSupported) {
                return
            }
        }
        appContext = context.applicationContext
        // 从SP加载样式配置
        val initStyle = DeskLyricStylePreference.loadStyle()
        MLog.i(TAG, "initStyle style $initStyle")
        if (initStyle != null) {
            // An existing file takes the full load path, which parses the config again. A missing
            // file for a default style does nothing, so nothing is published.
            if (PlayerStyleFileUtils.isStyleFileExist(initStyle.md5)) {
                // 检查资源文件MD5是否有效
                MLog.i(
                    TAG,
                    "init setting currentLyricStyle ${initStyle.md5}-${initStyle.name}"
                )
                loadDeskLyricStyle(initStyle)
            } else if (!initStyle.isDefaultStyle()) {
                // 非默认样式缺少资源则加载本地资源 rollbackDefaultPlayStyle
                MLog.i(TAG, "checkStyleResValid false,rollbackDefaultPlayStyle")
                resetDefaultPlayerStyle(-5)
            }
        } else {
            MLog.i(TAG, "init DefaultPlayerStyle")
            resetDefaultPlayerStyle(-8)
        }
        // Events received from now on can start checkLyricStyleUpdate for the current style.
        GlobalEventHandler.addHandler(true) { event -> handleEvent(event) }
    }

    /**
     * A null listener is ignored, and an already registered listener is not added twice.
     */
    fun registerPlayerStyleLoaderListener(listener: PlayerStyleManager.PlayerStyleLoaderListener?) {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1300].toInt() shr 5 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(listener, this, 44006)
            if (result.isSupported) {
                return
            }
        }
        listener ?: return
        if (styleListeners.contains(listener).not()) {
            styleListeners.add(listener)
        }
        MLog.i(TAG, "registerPlayerStyleLoaderListener playerStyleLoaderListener = $listener")
    }

    /**
     * Prefers the saved copy of the default style so any DIY config kept there is reused. Only
     * that saved copy is given from = reason; the loader's default is used as returned.
     */
    fun resetDefaultPlayerStyle(reason: Int) {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1299].toInt() and 1 > 0) {
            val result = SwordProxy.proxyOneArg(reason, this, 43993)
            if (result.isSupported) {
                return
            }
        }
        MLog.i(TAG, "resetDefaultPlayerStyle reason：$reason")
        val defaultStyle = getDefaultDisplayDeskLyricStyle(reason)
        // 查找用户使用过程中品鉴的DIY配置
        val style = DeskLyricStylePreference.loadStyle(defaultStyle.id)
        style?.from = reason
        // Saves and publishes synchronously, with no resource check and no listener callbacks.
        setDeskLyricStyle(style ?: defaultStyle)
    }

    /**
     * Entry point for applying a server style; the listener is added to styleListeners before any
     * check, so it also receives a -4 failure.
     */
    fun setLyricStyle(
        styleData: PlayerStyleData,
        listener: PlayerStyleManager.PlayerStyleLoaderListener?,
    ) {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1290].toInt() shr 7 and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(styleData, listener), this, 43928)
            if (result.isSupported) {
                return
            }
        }
        MLog.i(TAG, "setLyricStyle $styleData, styleData.id:${styleData.id}")
        listener?.let { styleListeners.add(it) }
        // Only an explicit false is refused; canUse null goes on to load.
        if (styleData.canUse == false) {
            // 权限不足
            MLog.i(TAG, "setLyricStyle permissionDenied(-4)")
            styleListeners.forEach {
                it.onStyleFailed(
                    -4,
                    styleData,
                    "setLyricStyle permissionDenied(-4)"
                )
            }
            return
        }
        // The style is converted to a PlayerStyle and goes through the download, parse, save and
        // publish pipeline on the IO coroutine.
        loadDeskLyricStyle(PlayerStyle.fromData(styleData), listener)
    }

    /**
     * Saves before publishing, so getCurrentStyle falls back to the same style even when no value
     * has been published. No resource check is made and no listener is called.
     */
    fun setDeskLyricStyle(setStyle: PlayerStyle) {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1289].toInt() shr 5 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(setStyle, this, 43918)
            if (result.isSupported) {
                return
            }
        }
        DeskLyricStylePreference.saveStyle(setStyle)
        updateStyle(setStyle)
        MLog.i(TAG, "setDeskLyricStyle $setStyle")
    }

    /**
     * A null listener is ignored; removing a listener that was never registered only logs.
     */
    fun unregisterPlayerStyleLoaderListener(listener: PlayerStyleManager.PlayerStyleLoaderListener?) {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1301].toInt() shr 2 and 1 > 0) {
            val result = SwordProxy.proxyOneArg(listener, this, 44011)
            if (result.isSupported) {
                return
            }
        }
        listener ?: return
        if (styleListeners.contains(listener)) {
            styleListeners.remove(listener)
        }
        MLog.i(TAG, "unregisterPlayerStyleLoaderListener playerStyleLoaderListener = $listener")
    }
}
