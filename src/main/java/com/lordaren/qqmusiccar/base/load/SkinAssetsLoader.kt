package com.lordaren.qqmusiccar.base.load

import android.content.Context
import com.tencent.qqmusic.innovation.common.logging.MLog
import java.io.File

/**
 * Loader type 0: the skin package ships in the app's assets under "skins/<name>"; it is copied
 * to the app's cache folder and loaded from there.
 */
class SkinAssetsLoader : SkinSDCardLoader() {

    override val type: Int
        get() = 0

    override fun mapStyleName(context: Context, styleName: String?): String? {
        if (styleName.isNullOrEmpty()) {
            return null
        }
        val target = File(File(context.cacheDir, SKIN_DIR), styleName)
        try {
            target.parentFile?.mkdirs()
            context.assets.open("$SKIN_DIR/$styleName").use { input ->
                target.outputStream().use { output -> input.copyTo(output) }
            }
        } catch (e: Exception) {
            MLog.e(TAG, "copy skin $styleName from assets failed", e)
            return null
        }
        return target.absolutePath
    }

    companion object {
        private const val TAG = "SkinAssetsLoader"
        private const val SKIN_DIR = "skins"
    }
}
