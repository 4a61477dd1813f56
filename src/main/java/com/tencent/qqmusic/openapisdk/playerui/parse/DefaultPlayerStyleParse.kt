/*
 * Turns a PlayerStyle into a StyleConfig by reading player_style.json from the folder
 * PlayerStyleFileUtils maps the style's md5 to. After Gson deserialization, loadFiles recursively
 * indexes the folder's visible files into the config's files map. A missing folder, an empty
 * config file or a JSON exception returns null. Errors during indexing are caught and logged, and
 * the config is still returned. Both methods defer to SwordProxy when their switch bit is on and
 * the proxy reports support.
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

class DefaultPlayerStyleParse : IPlayerStyleParse {
    companion object {
        const val TAG = "DefaultPlayerStyleParse"
    }

    override fun parseStyle(playerStyle: PlayerStyle): StyleConfig? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[228].toInt() shr 2 and 1) > 0) {
            val swordProxy: SwordProxyResult =
                SwordProxy.proxyOneArg(playerStyle, this, 46627)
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
        val styleDirPath = PlayerStyleFileUtils.getFilePath(md5)
        val dir = File(styleDirPath)
        val styleConfigPath = dir.absolutePath + "/player_style.json"
        val configStr = PlayerUtil.readFile(styleConfigPath)
        if (configStr.isEmpty()) {
            PlayerStyleFileUtils.isFileExist(md5)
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
            // The safe-call assignment does nothing when styleConfig is null, so loadFiles then
            // receives null and adds nothing.
            if (styleConfig?.files.isNullOrEmpty()) {
                styleConfig?.files = LinkedHashMap()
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
     * Goes depth-first through subdirectories, skipping hidden entries. Because keys drop the
     * extension, logo.png and sub/logo.jpg share the key "logo" and the later one overwrites the
     * earlier.
     */
    private fun loadFiles(dir: File, styleConfig: StyleConfig?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[234].toInt() shr 6 and 1) > 0) {
            val swordProxy: SwordProxyResult =
                SwordProxy.proxyMoreArgs(
                    arrayOf(
                        dir,
                        styleConfig
                    ), this, 46679
                )
            if (swordProxy.isSupported) {
                return
            }
        }
        // A null listing, as for a missing or unreadable folder, ends this level silently.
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
