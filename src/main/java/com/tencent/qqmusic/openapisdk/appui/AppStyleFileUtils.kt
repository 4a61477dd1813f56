/*
 * Builds file paths for downloaded app styles under the app's files directory and checks which of
 * them exist on disk. Every path starts from appStyleDir, adds the style id and then the MD5. The
 * light and dark paths append "light" or "dark" directly to that MD5 path, then a .skin file name.
 * A skin type of 0 selects the light branch and any other value selects the dark one.
 */
package com.tencent.qqmusic.openapisdk.appui

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.qplayer.qqmusiccommon.QFile
import com.lordaren.qqmusiccar.base.SkinCompatManager
import java.io.File
import kotlin.jvm.JvmStatic

object AppStyleFileUtils {

    /**
     * Computed once, when the object is first used, so UtilContext must already hold a context by
     * then. The trailing slash lets the id be appended directly.
     */
    private val appStyleDir = "${UtilContext.getContext().filesDir}/appStyle/"

    fun getAppStyleDir(): String{
        return appStyleDir
    }

    /**
     * Gives appStyleDir/<id>/<md5>, for example id 12 and md5 "ab" give .../appStyle/12/ab. A null
     * id or md5 appears as the text "null", because string templates render null that way.
     */
    @JvmStatic
    fun getStyleResourcePath(styleMd5: String?, styleId: Long?): String {
        return QFile("$appStyleDir$styleId/${styleMd5}").absolutePath
    }

    @JvmStatic
    fun getStyleDirPath(styleId: Long?): String {
        return QFile("$appStyleDir$styleId").absolutePath
    }

    /**
     * Reads the manager's current skin type at call time, so the result can change if the skin
     * type changes between calls.
     */
    @JvmStatic
    fun getSkinDirPath(styleMd5: String, styleId: Long?): String {
        return if (SkinCompatManager.getInstance().skinType == 0) {
            getLightStyleDir(styleMd5, styleId)
        } else {
            getDarkStyleDir(styleMd5, styleId)
        }
    }

    fun getSkinFilePath(styleMd5: String, styleId: Long?, skinType: Int): String {
        return if (skinType == 0) {
            getLightSkinFilePath(styleMd5, styleId)
        } else {
            getDarkSkinFilePath(styleMd5, styleId)
        }
    }

    // 2 when both skins exist, 0 for light only, 1 for dark only, otherwise the manager's skin mode
    fun getDownloadState(styleMd5: String, styleId: Long?): Int {
        val lightSkinFilePath = getLightSkinFilePath(styleMd5, styleId)
        val darkSkinFilePath = getDarkSkinFilePath(styleMd5, styleId)

        // Only existence is checked; neither file is opened or read.
        val lightSkinFile = QFile(lightSkinFilePath)
        val darkSkinFile = QFile(darkSkinFilePath)

        return when {
            lightSkinFile.exists() && darkSkinFile.exists() -> 2
            lightSkinFile.exists() -> 0
            darkSkinFile.exists() -> 1
            else -> SkinCompatManager.getInstance().skinMode
        }
    }

    @JvmStatic
    fun isResourceExist(styleData: StyleData): Boolean {
        // A missing id falls back to 0, so the lookup goes under appStyle/0/.
        val styleId = styleData.id ?: 0L
        val md5 = styleData.zipMd5

        MLog.i("AppStyleFileUtils", "isResourceExist start id  = $styleId md5=$md5")
        // With no MD5 there is no path to build, so the check stops here.
        if (TextUtils.isEmpty(md5)) {
            MLog.i("AppStyleFileUtils", "isResourceExist false md5 = null")
            return false
        }
        // Only the MD5 entry under the id directory is checked, not the light or dark skin files
        // built from it.
        val zipFile = QFile(getStyleResourcePath(md5, styleId))
        if (zipFile.exists()) {
            return true
        }
        MLog.i("AppStyleFileUtils", " does not exist ${zipFile.absolutePath}")
        return false
    }

    private fun getLightStyleDir(styleMd5: String, styleId: Long?): String {
        // No separator is added before "light", so md5 "ab" gives .../12/ablight, a sibling of the
        // MD5 entry rather than a child of it.
        return "${getStyleResourcePath(styleMd5, styleId)}light"
    }

    private fun getLightSkinFilePath(styleMd5: String, styleId: Long?): String {
        // Adds the separator and the file name, for example .../12/ablight/light.skin.
        return "${getLightStyleDir(styleMd5, styleId)}${File.separator}light.skin"
    }

    private fun getDarkStyleDir(styleMd5: String, styleId: Long?): String {
        return "${getStyleResourcePath(styleMd5, styleId)}dark"
    }

    private fun getDarkSkinFilePath(styleMd5: String, styleId: Long?): String {
        // Same layout as the light path, for example .../12/abdark/dark.skin.
        return "${getDarkStyleDir(styleMd5, styleId)}${File.separator}dark.skin"
    }
}
