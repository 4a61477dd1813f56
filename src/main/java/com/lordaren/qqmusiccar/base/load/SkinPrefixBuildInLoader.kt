package com.lordaren.qqmusiccar.base.load

import android.content.Context
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

/**
 * Loader type 2: the skin lives in the app's own resources, each skinned resource named
 * "<skin name>_<entry>", for example color "bg" of skin "light" is "light_bg".
 */
class SkinPrefixBuildInLoader : BaseSkinLoaderStrategy() {

    override val type: Int
        get() = 2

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
        return name + "_" + context.resources.getResourceEntryName(resId)
    }
}
