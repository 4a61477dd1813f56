/*
 * Builds a StyleConfig for a PlayerStyle from the style directory named by its md5. parseStyle
 * checks that the directory exists, reads player_style.json, deserializes it with Gson, and then
 * has loadFiles walk the tree and add each non-hidden file to the config's files map. A missing
 * directory, an empty config string or a parse exception returns null. A failure while collecting
 * files is only logged, so the config can come back with a partial map. When the switch bit is set
 * and the proxy reports support, both methods hand the call to SwordProxy instead.
 */
package com.tencent.qqmusic.openapisdk.playerui.parse

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.StyleConfig
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStyleFileUtils
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File

class DefaultLyricStyleParse : IPlayerStyleParse {
    companion object {
        const val TAG = "DefaultLyricStyleParse"
    }

    override fun parseStyle(playerStyle: PlayerStyle): StyleConfig? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[218].toInt() shr 6 and 1) > 0) {
            val swordProxy: SwordProxyResult =
                SwordProxy.proxyOneArg(playerStyle, this, 46551)
            if (swordProxy.isSupported) {
                return swordProxy.result as StyleConfig?
            }
        }
        val isExists = PlayerStyleFileUtils.isStyleFileExist(playerStyle.md5)
        if (!isExists) {
            MLog.i(TAG, "isStyleExists is false ${playerStyle.id}")
            return null
        }
        val md5 = playerStyle.md5
        val playerStyleDir = PlayerStyleFileUtils.getFilePath(md5)
        val dir = File(playerStyleDir)
        val styleConfigPath = dir.absolutePath + "/player_style.json"
        val configStr = PlayerUtil.readFile(styleConfigPath)
        if (configStr.isEmpty()) {
            // The unreadable style directory is removed now, with its contents, so later
            // parses do not keep finding it.
            dir.deleteRecursively()
            MLog.w(TAG, "read configStr error")
            return null
        }
        val styleConfig = try {
            GsonHelper.safeFromJsonString(configStr, StyleConfig::class.java)
        } catch (e: Exception) {
            MLog.w(TAG, "parseStyleConfig error", e)
            return null
        }
        try {
            // A files map that came from the JSON is kept and extended. A null or empty one is
            // replaced with a LinkedHashMap so loadFiles has a map to fill.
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
     * Keys each file by its name without extension, across all subfolders. bg.png at the root and
     * img/bg.webp both map to "bg", and whichever listFiles returns later wins.
     */
    private fun loadFiles(dir: File, styleConfig: StyleConfig?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[225].toInt() shr 6 and 1) > 0) {
            val swordProxy: SwordProxyResult =
                SwordProxy.proxyMoreArgs(
                    arrayOf(
                        dir,
                        styleConfig
                    ), this, 46607
                )
            if (swordProxy.isSupported) {
                return
            }
        }
        // listFiles returns null when dir is not a readable directory, and the walk then stops at
        // this level.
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
