/*
 * Strategy for having no skin. Loading only registers itself with the resources through
 * setLoaderStrategy, not the direct setter the other loaders use, and returns an empty path.
 */
package com.lordaren.qqmusiccar.base.load

import android.content.Context
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

/**
 * Loader type -1: no skin; resources come from the app itself.
 */
class SkinNoneLoader : BaseSkinLoaderStrategy() {

    override val type: Int
        get() = -1

    override suspend fun loadSkinInBackground(
        context: Context,
        skinPkgPath: String,
        additionalSkinNames: ArrayList<String>
    ): String {
        SkinCompatResources.instance.setLoaderStrategy(this)
        return ""
    }
}
