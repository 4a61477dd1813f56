/*
 * Turns a downloaded style, located by its md5, into a `StyleConfig` by reading
 * `player_style.json` and a light or dark color file from its directory. The config is parsed
 * first, then the color ranges, image paths for DIY options and a map of the directory's visible
 * files are filled in. A failure in the config step returns null, while color or file-listing
 * failures are only logged. On success the config is also stored back on the passed `PlayerStyle`.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.openapisdk.playerui.ColorRange
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.StyleConfig
import com.tencent.qqmusic.openapisdk.playerui.parse.IPlayerStyleParse
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStyleFileUtils
import com.tencent.qqmusiccar.business.player.isSkinCompatEnabled
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleManagerUtil
import java.io.File

class APKPlayerStyleParse : IPlayerStyleParse {

    override fun parseStyle(playerStyle: PlayerStyle): StyleConfig? {
        val isExists = PlayerStyleFileUtils.isStyleFileExist(playerStyle.md5)
        if (!isExists) {
            MLog.i(TAG, "isStyleExists is false ${playerStyle.id}")
            return null
        }
        // Light colors are used while skin compat is enabled, otherwise dark; a missing color file
        // only leaves `colorRange` unset.
        val colorPath = if (isSkinCompatEnabled()) {
            "light_color.json"
        } else {
            "dark_color.json"
        }

        val md5 = playerStyle.md5
        val themeDirectory = File(PlayerStyleFileUtils.getFilePath(md5))
        val manager = PlayerStyleManagerUtil

        val colorStr = manager.readFileToString(themeDirectory.absolutePath + "/" + colorPath)
        val configStr =
            manager.readFileToString(themeDirectory.absolutePath + "/" + "player_style.json")
        val assetPath: String = "${themeDirectory.absolutePath}/assets/"
        // An unreadable or empty config deletes the whole style directory before returning null.
        if (configStr.isEmpty()) {
            themeDirectory.deleteRecursively()
            MLog.w(TAG, "read configStr error")
            return null
        }

        // If `safeFromJsonString` yields null instead of throwing, the later steps are skipped
        // through the safe calls and null is returned.
        val styleConfig = try {
            GsonHelper.safeFromJsonString(configStr, StyleConfig::class.java)
        } catch (e: Exception) {
            MLog.w(TAG, "parseStyleConfig error", e)
            return null
        }

        try {
            if (colorStr.isNotEmpty()) {
                val localTypeToken =
                    object : TypeToken<Map<String, List<ColorRange>>>() {

                    }
                styleConfig?.colorRange =
                    GsonHelper.safeFromJsonStringWithType(
                        colorStr,
                        localTypeToken.type
                    ) as Map<String, List<ColorRange>>?
            } else {
                MLog.i(TAG, "parseColorRange colorStr is null")
            }
        } catch (e: Exception) {
            MLog.w(TAG, "parseColorRange error", e)
        }

        // Only the first option list of each selection is used. A value not starting with "#" is
        // treated as an image, so selection "bg" with option "2" maps to `assets/bg_2.png`.
        styleConfig?.diyConfig?.selections?.forEach { selection ->
            selection.options.getOrNull(0)?.forEach { selectData ->
                if (!selectData.value.startsWith("#")) {
                    selectData.file = "$assetPath${selection.id}_${selectData.id}.png"
                }
            }
        }

        // collect the visible files and folders of the style directory
        try {
            // An existing but empty map is replaced too, so `files` is never null below when a
            // config exists.
            if (styleConfig?.files.isNullOrEmpty() && styleConfig != null) {
                styleConfig.files = mutableMapOf()
            }
            // `walk` is top-down and includes the style directory itself, so that directory is
            // added under its own name.
            val list = themeDirectory.walk().filter { !it.isHidden }
            for (file in list) {
                if (file.isFile) {
                    MLog.i(TAG, "load file ${file.nameWithoutExtension}")
                    // Files are keyed by name without extension, so `a.png` and `a.json` share key
                    // "a" and the one walked later wins.
                    styleConfig?.files?.put(file.nameWithoutExtension, file)
                } else if (file.isDirectory) {
                    styleConfig?.files?.put(file.name, file)
                }
            }
        } catch (e: Exception) {
            MLog.w(TAG, "read raw res error", e)
        }
        if (styleConfig != null) {
            playerStyle.styleConfig = styleConfig
        }

        MLog.i(TAG, "parsePlayerConfig $md5 ,${styleConfig?.style},styleConfig:$styleConfig")
        return styleConfig
    }

    companion object {
        private const val TAG = "APKPlayerStyleParse"
    }
}
