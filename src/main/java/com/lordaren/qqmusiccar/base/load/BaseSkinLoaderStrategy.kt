/*
 * Maps an app resource id to a replacement: first by name in a skin package's Resources set
 * through setSkinSource, then, when skinType is 0, to a "_light"-suffixed entry in the app's own
 * resources, and otherwise back to the original id. The accessors call getResourcesPair, which
 * calls resolveTargetResources, which calls getTargetResId. Each then reads from the chosen (id,
 * Resources) pair, after SkinCompatManager.mapResources has had a chance to swap the Resources.
 * setSkinSource must run first: until then isInvalidParam fails and every lookup falls back to the
 * app's ids. Every method can have its result replaced by SwordProxy when its switch bit is set.
 */
package com.lordaren.qqmusiccar.base.load

import android.content.Context
import android.content.res.AssetManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

/**
 * @描述: 皮肤加载器策略父类，负责基本方法实现
 */
abstract class BaseSkinLoaderStrategy : SkinCompatManager.SkinLoaderStrategy {

    /**
     * Skin package Resources, package name and skin name; written together only by setSkinSource
     * and read by isInvalidParam and getTargetResId.
     */
    private var resources: Resources? = null
    private var packageName: String? = null
    private var skinName: String = ""


    /**
     * Returns null unless proxied; subclasses can override it to give a different entry name, and
     * a null or empty result makes getTargetResId use the entry name of resId from the app's
     * resources.
     */
    open fun getSkinEntryName(context: Context, name: String?, resId: Int): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1005].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, name, resId), this, 64042)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return null
    }

    open fun setSkinSource(resources: Resources, packageName: String, skinName: String) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1004].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(resources, packageName, skinName),
                this,
                64038).isSupported
        ) {
            return
        }
        this.resources = resources
        this.packageName = packageName
        this.skinName = skinName
    }

    override fun getLayoutId(context: Context, resId: Int): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1005].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, resId), this, 64046)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // With skinType 0 this looks for the "_light" variant in the app's own resources;
        // otherwise it looks up, in the app's resources, the name given by getSkinEntryName.
        var layout = if (SkinCompatManager.getInstance().skinType == 0) {
            getTargetResId(context, resId, context.resources, "_light")
        } else {
            getTargetResId(context, resId, context.resources)
        }

        // A lookup that found nothing returns 0, so the original id is used.
        if (layout == 0) layout = resId
        return ResourcesCompat.getColor(context.resources, layout, null)
    }


    override fun getValue(
        context: Context,
        resId: Int,
        value: TypedValue?,
        resolveRefs: Boolean): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1007].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, resId, value, resolveRefs), this, 64061)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val pair = getResourcesPair(context, resId)
        // Fills the caller's TypedValue in place from the resolved pair; the method returns true
        // whether or not the entry was found, unless the proxy answers.
        pair.second.getValue(pair.first, value, resolveRefs)
        return true
    }


    override fun getXmlResource(context: Context, resId: Int): XmlResourceParser? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1007].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, resId), this, 64058)
            if (result.isSupported) {
                return result.result as XmlResourceParser?
            }
        }
        val pair = getResourcesPair(context, resId)
        return pair.second.getXml(pair.first)
    }

    override fun getIntegerValue(context: Context, resId: Int): Int? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1007].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, resId), this, 64057)
            if (result.isSupported) {
                return result.result as Int?
            }
        }
        return getResourcesPair(context, resId).first
    }


    override fun getIntValue(context: Context, resId: Int): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1015].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, resId), this, 64121)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        val pair = getResourcesPair(context, resId)
        return pair.second.getInteger(pair.first)
    }


    override fun getDimensionValue(context: Context, resId: Int): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1005].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, resId), this, 64043)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        val pair = getResourcesPair(context, resId)
        return ResourcesCompat.getColor(pair.second, pair.first, null)
    }


    override fun getDrawable(context: Context, resId: Int): Drawable? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1006].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, resId), this, 64051)
            if (result.isSupported) {
                return result.result as Drawable?
            }
        }
        val pair = getResourcesPair(context, resId)
        val resources = pair.second
        val resId = pair.first
        val drawable = ResourcesCompat.getDrawable(resources, resId, null)
        // Records which resolved id produced the drawable, and only for a non-null drawable.
        drawable?.let { SkinCompatResources.cacheDrawableIdEntry(it, pair.first) }
        return drawable
    }


    override fun getColorStateList(context: Context, resId: Int): ColorStateList? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1005].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, resId), this, 64047)
            if (result.isSupported) {
                return result.result as ColorStateList?
            }
        }
        val pair = getResourcesPair(context, resId)
        return ResourcesCompat.getColorStateList(pair.second, pair.first, null)
    }

    override fun getAssetManager(): AssetManager? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1014].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 64120)
            if (result.isSupported) {
                return result.result as AssetManager?
            }
        }
        // Null until setSkinSource has stored a skin Resources.
        return resources?.assets
    }

    private fun isInvalidParam(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1013].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 64110)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Applies to every lookup, including those against the app's own resources, so "_light"
        // lookups also return 0 while no skin source is set.
        val isInvalid =
            TextUtils.isEmpty(packageName) || TextUtils.isEmpty(skinName) || resources == null
        if (isInvalid) {
            MLog.e(TAG, "isInvalidParam mPackageName = $packageName, mSkinName = $skinName, mResources = $resources")
        }
        return isInvalid
    }

    /**
     * @param resources 换肤包资源
     * @param suffix  默认为空标识取每个组件的皮肤名称，否则是这个后缀（一般是”_light“这类）
     */
    private fun getTargetResId(
        context: Context,
        @ColorRes resId: Int,
        resources: Resources? = this.resources,
        suffix: String = ""): Int {
        // With an empty suffix the name comes from getSkinEntryName or the app's own entry name;
        // with a suffix it is the app's entry name plus the suffix, so entry "bg_main" with
        // "_light" searches for "bg_main_light" of the same resource type.
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1011].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, resId, resources, suffix), this, 64094)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        if (isInvalidParam()) {
            MLog.e(TAG, "getTargetResId isInvalidParam and return 0")
            return 0
        }
        try {
            val entryName: String? = if (suffix.isEmpty()) {
                val skinEntryName = getSkinEntryName(context, skinName, resId)
                if (TextUtils.isEmpty(skinEntryName)) {
                    context.resources.getResourceEntryName(resId)
                } else skinEntryName
            } else {
                context.resources.getResourceEntryName(resId) + suffix
            }
            val typeName = context.resources.getResourceTypeName(resId)
            // Names in the app's own resources are looked up under the app's package; any other
            // Resources uses the stored skin package name.
            val pkgName = if (resources == context.resources) context.packageName else packageName
            // getIdentifier returns 0 when no such entry exists, and a null Resources also yields
            // 0.
            return resources?.getIdentifier(entryName, typeName, pkgName) ?: 0
        } catch (e: Exception) {
            // For example, a resId unknown to the app's resources makes getResourceEntryName
            // throw; this is logged and the method returns 0 instead of propagating.
            MLog.e(TAG, "getTargetResId", e)
        }
        return 0
    }

    /**
     * Open hook that every accessor goes through; overriding it changes the resolution for all of
     * them at once.
     */
    open fun getResourcesPair(
        context: Context,
        resId: Int
    ): Pair<Int, Resources> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1008].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, resId), this, 64066)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as Pair<Int, Resources>
            }
        }
        return resolveTargetResources(context, resId)
    }

    fun resolveTargetResources(
        context: Context,
        @ColorRes resId: Int,
        resources: Resources? = this.resources
    ): Pair<Int, Resources> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1008].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, resId, resources), this, 64067)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as Pair<Int, Resources>
            }
        }
        // Always searches this.resources under the default arguments; the resources parameter only
        // decides which Resources is paired with a found id.
        val targetResId = getTargetResId(context, resId)
        // Nothing in the skin: with skinType 0, resId 42 is tried as its "_light" variant in the
        // app, giving that id if found or 42 if not; with any other skinType, 42 is kept as is,
        // and the app's resources are used either way.
        val pair = if (targetResId == 0) {
            val resourceId =
                if (SkinCompatManager.getInstance().skinType == 0) {
                    getTargetResId(context, resId, context.resources, "_light")
                } else {
                    resId
                }

            Pair(if (resourceId != 0) resourceId else resId, context.resources)

        } else {
            if (resources != null) {
                Pair(targetResId, resources)
            } else {
                // A skin id was found but no Resources was passed, so the original id is kept and
                // paired with the app's resources.
                Pair(resId, context.resources)
            }
        }
        // Every result passes through SkinCompatManager.mapResources, which may substitute the
        // Resources while keeping the chosen id.
        return Pair(pair.first, SkinCompatManager.getInstance().mapResources(pair.second))
    }

    companion object {
        private const val TAG = "BaseSkinLoaderStrategy"
    }
}
