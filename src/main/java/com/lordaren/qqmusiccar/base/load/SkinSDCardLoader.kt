package com.lordaren.qqmusiccar.base.load

import android.content.Context
import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import java.io.File

/**
 * Loads a skin package (an APK holding only resources) from a file. Subclasses map the style
 * name they are given to the package's path.
 */
abstract class SkinSDCardLoader : BaseSkinLoaderStrategy() {

    /**
     * Returns the path of the skin package for [styleName], or null when there is none.
     */
    abstract fun mapStyleName(context: Context, styleName: String?): String?

    override suspend fun loadSkinInBackground(
        context: Context,
        skinPkgPath: String,
        additionalSkinNames: ArrayList<String>
    ): String {
        val path = mapStyleName(context, skinPkgPath)
        if (TextUtils.isEmpty(path) || !File(path!!).exists()) {
            MLog.e(TAG, "skin package not found: $skinPkgPath -> $path")
            return ""
        }
        val manager = SkinCompatManager.getInstance()
        val packageName = manager.getSkinPackageName(path)
        val resources = manager.getSkinResources(path)
        if (resources == null || TextUtils.isEmpty(packageName)) {
            MLog.e(TAG, "skin package cannot be read: $path")
            return ""
        }
        setSkinSource(resources, packageName, skinPkgPath)
        SkinCompatResources.instance.setLoaderStrategyDirect(this)
        return skinPkgPath
    }

    companion object {
        private const val TAG = "SkinSDCardLoader"
    }
}
