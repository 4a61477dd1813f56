/*
 * Sets up the player, immersive lyric and desk lyric style managers and installs the default style
 * packages bundled in the app's assets. initDefaultStyles copies each default zip out of the
 * assets into the style directory, unzips it into a folder named by its id and deletes the zip.
 * initPlayerStyleManager wires logging and loaders, then registers observers that react to style
 * changes with toasts or logs. Each observer keeps the last seen style in a captured local
 * variable, so a repeated emission of the same style shows no toast. A skin change makes the
 * player style manager apply the current style again, and the remaining getters expose fixed style
 * entries, a JSON of the current style ids and a plain file reader.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player.style

import android.content.Context
import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.compress.ZipUtils
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.playerui.DeskLyricManager
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.PlayerEffectLog
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyleManager
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStyleFileUtils
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.settings.APKPlayerImageLoader
import com.tencent.qqmusiccar.v2.fragment.settings.player.APKLyricStyleLoader
import com.tencent.qqmusiccar.v2.fragment.settings.player.APKPlayerStyleLoader
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.storage.QFile
import com.tencent.qqmusiccommon.util.FileUtils
import com.tencent.qqmusiccommon.util.GsonHelper
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

object PlayerStyleManagerUtil {

    /**
     * Each id names both an asset zip (the id plus ".zip") and the folder it is unpacked into; the
     * same two ids appear as zipMd5 of followSkinStyle and followPlayerStyle below.
     */
    private val defaultStyleIds = listOf(
        "b8cfb5fcf618428efd55bad3cd5124d6",
        "32ebfd7f96086f9fc8f962f716c7697a"
    )

    fun initDefaultStyles(context: Context) {
        // 初始化（复制压缩包并解压）
        defaultStyleIds.forEach {
            val isUnzipSuccess = unzipDefaultStyle(context, it)
            // Only the first id selects the default style, and only when this call actually
            // unpacked it; unzipDefaultStyle returns false whenever the folder already exists, so
            // this runs on the first extraction and not on later starts.
            if (it == "b8cfb5fcf618428efd55bad3cd5124d6" && isUnzipSuccess) {
                // 首次解压成功后设置默认样式
                PlayerStyleManager.setDefaultPlayerStyle(0)
                MLog.i("PlayerStyleManagerUtil", "initDefaultStyleAssets setDefaultPLayerStyle")
            }
        }
    }

    /**
     * Returns true only if the folder was missing and the unzip finished without throwing; an
     * existing folder is treated as already installed and is skipped, returning false.
     */
    private fun unzipDefaultStyle(context: Context, styleId: String): Boolean {
        var isUnZipSuccess = false
        val styleResourceDir = PlayerStyleFileUtils.getDir()
        // Paths are built by plain string concatenation, so the directory string must end with a
        // separator for the folder and the zip to land inside it.
        val styleFolder = File(styleResourceDir + styleId)
        val fileName = "$styleId.zip"
        val styleResourceZip = styleResourceDir + fileName
        if (!styleFolder.exists()) {
            MLog.i("PlayerStyleManagerUtil", "initDefaultStyleAssets copyAssets style $fileName")
            FileUtils.copyAssets(context, fileName, styleResourceZip)
            try {
                val unzipToFolder = ZipUtils.unzip(styleResourceZip, styleFolder.absolutePath)
                // The copied zip is deleted only after a successful unzip; if unzip throws, the
                // catch skips this line and the zip stays in the directory.
                FileUtils.deleteFile(QFile(styleResourceZip))
                MLog.i(
                    "PlayerStyleManagerUtil",
                    "initDefaultStyleAssets unzipToFolder=$unzipToFolder," + styleFolder.absolutePath
                )
                isUnZipSuccess = true
            } catch (e: Throwable) {
                MLog.e("PlayerStyleManagerUtil", "initDefaultStyleAssets unZipResourceFile $e")
            }
        }
        return isUnZipSuccess
    }

    /**
     * Installs the loaders the managers use and registers observers that are never removed here,
     * so it must run before style changes need to be handled.
     */
    fun initPlayerStyleManager() {
        PlayerEffectLog.apply {
            // Effect logging is on only in debug mode, and each level is forwarded to MLog
            // unchanged.
            setLogEnabled(Global.isDebugMode())
            setLogProxy(object : PlayerEffectLog.PlayerEffectLogProxy {
                override fun d(tag: String?, msg: String?) {
                    MLog.d(tag, msg)
                }

                override fun i(tag: String?, msg: String?) {
                    MLog.i(tag, msg)
                }

                override fun w(tag: String?, msg: String?) {
                    MLog.w(tag, msg)
                }

                override fun e(tag: String?, msg: String?) {
                    MLog.e(tag, msg)
                }
            })
        }
        val playerManager = PlayerStyleManager
        playerManager.apply {
            // 设置播放器图片加载器与样式加载器
            setImageLoader(APKPlayerImageLoader())
            styleLoader = APKPlayerStyleLoader()
        }
        val lyricStyleManager = LyricStyleManager
        lyricStyleManager.apply {
            // 设置样式Loader
            setStyleLoader(APKLyricStyleLoader())
        }

        // 样式变更监听器
        var playerStyle: PlayerStyle = playerManager.currentPlayerStyle()
        // playerStyle is captured by the lambda and replaced on each change, so only an emission
        // that differs from the last seen style reaches the branches below. Because it starts as
        // the current style, a re-emission of that style stays silent. The log after the if runs
        // for every emission.
        playerManager.observeForever {
            if (playerStyle != it) {
                playerStyle = it
                // A from value other than -4, -5 or 1 falls through with no toast. For 1, the
                // success toast is skipped while the player screen is the current destination.
                when (it.from) {
                    // 无权限使用该样式
                    -4 -> {
                        ToastBuilder.showShortKeyTextArgs("PLAYER_STYLE_RES_PERMISSIONS_CHANGE_TIPS")
                    }

                    // 样式资源无效
                    -5 -> {
                        MLog.i("PlayerStyleManagerUtil", "PLAYER_STYLE_RES_INVALID_TIPS," + it)
                    }

                    1 -> {
                        if (!NavControllerProxy.isPlayerDestination()) {
                            ToastBuilder.showSuccess(
                                "\u64ad\u653e\u5668\u6837\u5f0f\u5df2\u66f4\u65b0\u4e3a\u300c${it.name}\u300d", 1
                            )
                        }
                    }
                }
            }
            MLog.i(
                "PlayerStyleManagerUtil", "updatePlayerStyle " + it + " " + it.from
            )
        }

        // Unlike the player observer, this one logs before comparing, and it reacts only to from
        // == 1.
        var lyricStyle: PlayerStyle = lyricStyleManager.getCurrentPlayerStyle()
        lyricStyleManager.observeForever {
            MLog.i(
                "PlayerStyleManagerUtil",
                "updateLyricStyle old = ${lyricStyle.name}, new = ${it.name}"
            )
            if (lyricStyle != it) {
                lyricStyle = it
                when (it.from) {
                    1 -> {
                        if (!NavControllerProxy.isPlayerDestination()) {
                            ToastBuilder.showSuccess(
                                "\u6c89\u6d78\u6b4c\u8bcd\u5df2\u66f4\u65b0\u4e3a\u300c${it.name}\u300d", 1
                            )
                        }
                    }
                }
            }
        }

        var curDeskLyricStyle: PlayerStyle = DeskLyricManager.getCurrentStyle()
        DeskLyricManager.observeForever {
            // Desk lyric changes are detected by id alone, so a new style object that has the same
            // id is ignored apart from the log.
            if (curDeskLyricStyle.id != it.id) {
                curDeskLyricStyle = it
                when (it.from) {
                    // 无权限使用该样式
                    -4 -> {
                        ToastBuilder.showShortKeyTextArgs("DESK_PLAYER_STYLE_RES_PERMISSIONS_CHANGE_TIPS")
                        MLog.i(
                            "PlayerStyleManagerUtil",
                            "updateDeskLyricStyle SET_STYLE_PERMISSION_DENIED " + it + " " + it.from
                        )
                    }

                    // 样式资源无效
                    -5 -> {
                        MLog.i("PlayerStyleManagerUtil", "PLAYER_STYLE_RES_INVALID_TIPS," + it)
                    }
                }
            }
            MLog.i(
                "PlayerStyleManagerUtil",
                "updateDeskLyricStyle " + it + " " + it.from
            )
        }

        // A method reference is registered, and onSkinChanged ignores both of its arguments.
        SkinCompatManager.getInstance().addObserver(::onSkinChanged)
    }

    /**
     * Any skin change, whatever its payload, reapplies the current player style through
     * notifyPlayerStyleChange.
     */
    private fun onSkinChanged(observable: SkinObservable?, obj: Any?) {
        MLog.i("PlayerStyleManagerUtil", "updateSkin setPlayerStyle")
        notifyPlayerStyleChange()
    }

    /**
     * 通知播放器样式进行变更
     */
    fun notifyPlayerStyleChange() {
        MLog.i("PlayerStyleManagerUtil", "notifyPlayerStyleChange")
        PlayerStyleManager.reapplyCurrentStyle()
    }

    /**
     * “不显示”选项，即不加载播放器样式
     */
    val nonePlayerStyle: PlayerStyleData
        get() = PlayerStyleData(
            id = -1,
            name = "\u4e0d\u663e\u793a",
            vipLevel = 0,
            type = 8000,
            canUse = true
        )

    /**
     * 默认样式（跟随播放器）
     */
    val followPlayerStyle: PlayerStyleData
        get() = PlayerStyleData(
            id = 8000001,
            name = "\u9ed8\u8ba4\uff08\u8ddf\u968f\u64ad\u653e\u5668\uff09",
            vipLevel = 0,
            type = 5000,
            zipMd5 = "32ebfd7f96086f9fc8f962f716c7697a",
            canUse = true
        )

    /**
     * 默认样式（跟随皮肤）
     */
    val followSkinStyle: PlayerStyleData
        get() = PlayerStyleData(
            id = 1000002,
            name = "\u9ed8\u8ba4\uff08\u8ddf\u968f\u76ae\u80a4\uff09",
            vipLevel = 0,
            type = 3000,
            zipMd5 = "b8cfb5fcf618428efd55bad3cd5124d6",
            canUse = true
        )

    /**
     * These getters build a new PlayerStyleData and a new one-element list on every access, so no
     * list instance is shared between calls.
     */
    val nonePlayerStyleList: List<PlayerStyleData>
        get() = mutableListOf(nonePlayerStyle)

    val followPlayerStyleList: List<PlayerStyleData>
        get() = mutableListOf(followPlayerStyle)

    val followSkinStyleList: List<PlayerStyleData>
        get() = mutableListOf(followSkinStyle)

    /**
     * 获取当前皮肤、播放器样式及沉浸歌词样式id的json
     */
    val currentStyleIdsJson: String
        get() {
            // A missing skin gives a null id, which toString turns into the text "null". All three
            // values are written as strings, for example
            // {"skin_id":"null","player_style_id":"8000001","immersive_lyrics_id":"-1"}.
            val skinId = AppStyleManager.getCurrentStyle()?.id
            val playerStyleId = PlayerStyleManager.currentPlayerStyle().id
            val immersiveLyricStyleId = LyricStyleManager.getCurrentPlayerStyle().id
            val styleIdsString = GsonHelper.safeObjectToString(
                mapOf(
                    "skin_id" to skinId.toString(),
                    "player_style_id" to playerStyleId.toString(),
                    "immersive_lyrics_id" to immersiveLyricStyleId.toString()
                )
            )
            return styleIdsString
        }

    /**
     * 读取文件，各行直接拼接
     */
    @Throws(IOException::class)
    fun readFileToString(path: String): String {
        // An empty path and a missing file both return an empty string, which is the same result
        // as an empty file.
        if (TextUtils.isEmpty(path)) {
            MLog.i("PlayerStyleManagerUtil", "[readFile]: stop path = $path")
            return ""
        }
        if (!File(path).exists()) {
            MLog.i("PlayerStyleManagerUtil", "[readFile]: stop file  not exist path =$path")
            return ""
        }
        var reader: BufferedReader? = null
        var html = ""
        try {
            reader = BufferedReader(FileReader(path))
            var tempString: String? = null
            // readLine strips line terminators, so the lines are joined with no separator: lines
            // "ab" and "cd" give "abcd".
            while (reader.readLine().also { tempString = it } != null) {
                html += tempString
            }
        } catch (e: Throwable) {
            // Read errors are logged and not rethrown, so a failure partway through returns the
            // lines read so far.
            MLog.e("PlayerStyleManagerUtil", e)
        } finally {
            // reader stays null if FileReader failed to open the file, so only a reader that was
            // opened is closed.
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: IOException) {
                    MLog.e("PlayerStyleManagerUtil", e)
                }
            }
        }
        return html
    }

}
