package com.lordaren.qqmusiccar.base.load

import android.content.Context
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

/**
 * Loader type 1: the skin lives in the app's own resources, each skinned resource named
 * "<entry>_<skin name>", for example color "bg" of skin "light" is "bg_light".
 */
class SkinBuildInLoader : BaseSkinLoaderStrategy() {

    override val type: Int
        get() = 1

    override suspend fun loadSkinInBackground(
        context: Context,
        skinPkgPath: String,
        additionalSkinNames: ArrayList<String>
    ): String {
        setSkinSource(context.resources, context.packageName, skinPkgPath)
        SkinCompatResources.instance.setLoaderStrategyDirect(this)
        return skinPkgPath
    }

    override fun getSkinEntryName(context: Context, name: String?, resId: Int): String? {
        return context.resources.getResourceEntryName(resId) + "_" + name
    }
}
