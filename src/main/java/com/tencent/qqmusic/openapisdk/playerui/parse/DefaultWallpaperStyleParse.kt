/*
 * Loads a wallpaper style as a DslConfig, which the override's return type requires to be a
 * StyleConfig subtype. The style folder is keyed by playerStyle.id rather than md5, and it must
 * hold player_style.json. parseStyle deserializes that file with Gson, then loadFiles recursively
 * maps every visible file, by its name without extension, into the config's files map. A missing
 * folder, an empty config or a parse exception returns null. Failures while loading files are
 * logged and the config is still returned. A switch-gated SwordProxy call can replace either
 * method.
 */
package com.tencent.qqmusic.openapisdk.playerui.parse

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.openapisdk.playerui.DslConfig
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.StyleConfig
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStyleFileUtils
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File

class DefaultWallpaperStyleParse : IPlayerStyleParse {
    companion object {
        const val TAG = "DefaultWallpaperStyleParse"
    }

    override fun parseStyle(playerStyle: PlayerStyle): DslConfig? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[236].toInt() shr 1 and 1) > 0) {
            val swordProxy: SwordProxyResult =
                SwordProxy.proxyOneArg(playerStyle, this, 46690)
            if (swordProxy.isSupported) {
                return swordProxy.result as DslConfig?
            }
        }
        // The id is turned into its decimal string, so id 42 looks up the folder getFilePath gives
        // for "42".
        val isExists = PlayerStyleFileUtils.isStyleFileExist(playerStyle.id.toString())
        if (!isExists) {
            MLog.i(TAG, "isStyleExists is false ${playerStyle.id}")
            return null
        }
        val md5 = playerStyle.id.toString()
        val playerStyleDir = PlayerStyleFileUtils.getFilePath(md5)
        val dir = File(playerStyleDir)
        val styleConfigPath = dir.absolutePath + "/player_style.json"
        val configStr = PlayerUtil.readFile(styleConfigPath)
        // The folder is left in place, and each of its entry names is logged to show what was
        // actually downloaded.
        if (configStr.isEmpty()) {
            MLog.w(TAG, "read configStr error")
            dir.listFiles()?.forEach {
                MLog.i(TAG, "read file ${it.name}")
            }
            return null
        }
        val styleConfig = try {
            GsonHelper.safeFromJsonString(configStr, DslConfig::class.java)
        } catch (e: Exception) {
            MLog.w(TAG, "parseStyleConfig error", e)
            return null
        }
        try {
            // An existing non-empty files map is kept. Otherwise a LinkedHashMap is created,
            // because loadFiles only writes into a map that already exists.
            if (styleConfig?.files.isNullOrEmpty() && styleConfig != null) {
                styleConfig.files = LinkedHashMap()
            }
            loadFiles(dir, styleConfig)
        } catch (e: Exception) {
            MLog.w(TAG, "read raw res error", e)
        }
        MLog.i(
            TAG,
            "parsePlayerConfig $md5,${playerStyle.id} ,${styleConfig?.style},styleConfig:$styleConfig"
        )
        return styleConfig
    }

    /**
     * Takes StyleConfig so a DslConfig can be passed. Entries from nested folders share one key
     * space, so a later file with the same base name replaces an earlier one.
     */
    private fun loadFiles(dir: File, styleConfig: StyleConfig?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[247].toInt() and 1) > 0) {
            val swordProxy: SwordProxyResult =
                SwordProxy.proxyMoreArgs(
                    arrayOf(
                        dir,
                        styleConfig
                    ), this, 46777
                )
            if (swordProxy.isSupported) {
                return
            }
        }
        // A null listing, as for an unreadable path, stops the walk here.
        val files = dir.listFiles() ?: return
        for (file in files) {
            if (file.isHidden) {
                continue
            }
            if (file.isFile) {
                MLog.i(TAG, "load file ${file.name}")
                styleConfig?.files?.put(file.nameWithoutExtension, file)
            } else if (file.isDirectory) {
                loadFiles(file, styleConfig)
            }
        }
    }
}
