package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview

import com.tencent.qqmusic.innovation.common.util.UtilContext
import java.io.File

/**
 * Where the light-effect resources live on the device, and whether they are there: the frame
 * materials of each effect style (one folder per style and material index, with a separate
 * minibar variant) and the raw resources of the magic-colour effects (one file per index).
 * Everything sits under the app's files directory in "light_effect/".
 */
object LightEffectDownloadManager {

    private const val ROOT_DIR = "light_effect"
    private const val MATERIAL_DIR = "material"
    private const val RAW_DIR = "raw"
    private const val MINIBAR_DIR = "minibar"
    private const val NORMAL_DIR = "normal"

    /** The shared manager, for callers that hold it as an instance. */
    val manager: LightEffectDownloadManager
        get() = this

    private fun getRootPath(): String {
        return UtilContext.getApp().filesDir.absolutePath + File.separator + ROOT_DIR + File.separator
    }

    /** Folder of the material [materialIndex] of [effectStyle], holding both size variants. */
    fun getMaterialDirPath(effectStyle: EffectStyle, materialIndex: Int): String {
        return getRootPath() + MATERIAL_DIR + File.separator +
            effectStyle.value + "_" + materialIndex + File.separator
    }

    /** Frames of the material [materialIndex] of [effectStyle]; [isMinibar] picks the small variant. */
    fun getMaterialPath(effectStyle: EffectStyle, materialIndex: Int, isMinibar: Boolean): String {
        return getMaterialDirPath(effectStyle, materialIndex) +
            (if (isMinibar) MINIBAR_DIR else NORMAL_DIR) + File.separator
    }

    /** True when the frames [info] describes are on the device (a non-empty folder). */
    fun isResourceReady(info: MaterialInfo): Boolean {
        val dir = File(getMaterialPath(info.effectStyle, info.materialIndex, info.isMinibar))
        return dir.isDirectory && (dir.list()?.isNotEmpty() == true)
    }

    /** File of the raw resource [index]. */
    fun getRawResourcePath(index: Int): String {
        return getRootPath() + RAW_DIR + File.separator + index
    }

    /** Local file of the raw resource [index]; the same as [getRawResourcePath]. */
    fun getLocalPath(index: Int): String = getRawResourcePath(index)

    /** True when the raw resource [index] is on the device. */
    fun isDownloaded(index: Int): Boolean {
        val file = File(getRawResourcePath(index))
        return file.isFile && file.length() > 0
    }
}
