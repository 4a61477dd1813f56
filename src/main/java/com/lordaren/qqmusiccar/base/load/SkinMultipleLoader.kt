/*
 * Loader that reads several skin packages and answers each resource lookup from the first package
 * holding an entry with the app resource's name and type. Loading builds the package list in path
 * order and publishes it as one new list. Lookups read that list and fall back to the base
 * strategy when no package matches or the id is not an app resource.
 */
package com.lordaren.qqmusiccar.base.load

import android.content.Context
import android.content.res.Resources
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import java.io.File

/**
 * Loader type 3: several skin packages at once, the main one first and then the additional
 * ones; a resource comes from the first package that has an entry of the same name and type,
 * else from the app.
 */
class SkinMultipleLoader : BaseSkinLoaderStrategy() {

    private class Source(val resources: Resources, val packageName: String)

    /**
     * Volatile and replaced whole, never mutated, so a lookup on another thread sees either the
     * old list or the complete new one.
     */
    @Volatile
    private var sources: List<Source> = emptyList()

    override val type: Int
        get() = 3

    override suspend fun loadSkinInBackground(
        context: Context,
        skinPkgPath: String,
        additionalSkinNames: ArrayList<String>
    ): String {
        val manager = SkinCompatManager.getInstance()
        val loaded = ArrayList<Source>()
        for (path in listOf(skinPkgPath) + additionalSkinNames) {
            if (path.isEmpty() || !File(path).exists()) {
                continue
            }
            val resources = manager.getSkinResources(path)
            val packageName = manager.getSkinPackageName(path)
            if (resources != null && packageName.isNotEmpty()) {
                loaded.add(Source(resources, packageName))
            } else {
                MLog.e(TAG, "skin package cannot be read: $path")
            }
        }
        // When no package is readable, this returns an empty path and keeps the previous list.
        if (loaded.isEmpty()) {
            return ""
        }
        sources = loaded
        // The first readable package becomes the base source. If the main path was skipped, this
        // is the first readable additional package, though the main path is still returned.
        setSkinSource(loaded[0].resources, loaded[0].packageName, skinPkgPath)
        SkinCompatResources.instance.setLoaderStrategyDirect(this)
        return skinPkgPath
    }

    override fun getResourcesPair(context: Context, resId: Int): Pair<Int, Resources> {
        try {
            val entryName = context.resources.getResourceEntryName(resId)
            val typeName = context.resources.getResourceTypeName(resId)
            for (source in sources) {
                val id = source.resources.getIdentifier(entryName, typeName, source.packageName)
                if (id != 0) {
                    return Pair(id, SkinCompatManager.getInstance().mapResources(source.resources))
                }
            }
        } catch (e: Resources.NotFoundException) {
            MLog.e(TAG, "getResourcesPair", e)
        }
        return super.getResourcesPair(context, resId)
    }

    companion object {
        private const val TAG = "SkinMultipleLoader"
    }
}
