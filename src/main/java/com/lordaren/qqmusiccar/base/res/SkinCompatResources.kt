/*
 * Resolves colors, color state lists, drawables, drawable ids, XML parsers and raw values for
 * skinning through one lazily created shared instance. Most lookups enter through a companion
 * function that logs when called off the main thread, substitutes the manager's context for a null
 * one, and delegates to a private resolver. Resolvers that consult SkinCompatUserThemeManager
 * check its overrides first. Otherwise they read the app's own resources while useDefaultResources
 * is true, or ask the loader strategy and fall back to the app's resources when it returns null.
 * Changing the strategy resets that flag and clears the user theme caches and every registered
 * SkinResources.
 */
package com.lordaren.qqmusiccar.base.res

import android.content.Context
import android.content.res.AssetManager
import android.content.res.ColorStateList
import android.content.res.XmlResourceParser
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.annotation.AnyRes
import java.util.WeakHashMap

/**
 * 资源代理类，支持系统资源
 */
class SkinCompatResources private constructor() {
    /**
     * The active loader strategy; it is null until one of the setters supplies it, and every
     * resolver treats null as "use the app's resources".
     */
    private var loaderStrategy: SkinCompatManager.SkinLoaderStrategy? = null
    /**
     * While true, every resolver ignores loaderStrategy and reads context resources directly; only
     * setLoaderStrategyDirect sets it to false.
     */
    private var useDefaultResources = true

    /**
     * Registered holders whose clear() is called whenever the strategy changes, so nothing
     * resolved under the previous skin survives.
     */
    private val skinResourcesList = ArrayList<SkinResources>()

    fun isSystemResources() = useDefaultResources

    fun getAssetManager(): AssetManager? = loaderStrategy?.getAssetManager()

    /**
     * Unlike getThemeColorResolved, this skips the user theme overrides and goes straight to the
     * default-or-strategy choice.
     */
    private fun getColorInternal(context: Context, resId: Int): Int {
        return if (useDefaultResources) {
            ContextCompat.getColor(context, resId)
        } else {
            loaderStrategy?.getDimensionValue(context, resId) ?: ContextCompat.getColor(context, resId)
        }
    }

    /**
     * No user theme check here; a null from the strategy falls back to the app's XML for the same
     * id.
     */
    private fun getXmlResolved(context: Context, resId: Int): XmlResourceParser? {
        return if (useDefaultResources) {
            context.resources.getXml(resId)
        } else {
            loaderStrategy?.getXmlResource(context, resId) ?: context.resources.getXml(resId)
        }
    }

    /**
     * Returns null when the user theme overrides this id as a color or a drawable, so no plain
     * resource id is handed out for a value the theme replaces.
     */
    private fun getDrawableIdResolved(context: Context, resId: Int): Int? {
        if (!SkinCompatUserThemeManager.get().isColorEmpty() && SkinCompatUserThemeManager.get().getColorStateList(resId) != null) {
            return null
        }
        if (!SkinCompatUserThemeManager.get().isDrawableEmpty() && SkinCompatUserThemeManager.get().getDrawable(resId) != null) {
            return null
        }

        // Both checks above must have failed to reach here; the id then comes from
        // SkinContextCompat or the strategy, with SkinContextCompat as the fallback when the
        // strategy returns null.
        return if (useDefaultResources) {
            SkinContextCompat.getDrawableId(context, resId)
        } else {
            loaderStrategy?.getIntegerValue(context, resId) ?: SkinContextCompat.getDrawableId(context, resId)
        }
    }

    /**
     * Priority is user theme color, then user theme drawable, then the resource; a themed color
     * becomes a ColorDrawable of its default color, ignoring its other states.
     */
    private fun getDrawableResolved(context: Context, resId: Int): Drawable? {
        if (!SkinCompatUserThemeManager.get().isColorEmpty()) {
            val colorStateList = SkinCompatUserThemeManager.get().getColorStateList(resId)
            if (colorStateList != null) {
                return ColorDrawable(colorStateList.defaultColor)
            }
        }

        if (!SkinCompatUserThemeManager.get().isDrawableEmpty()) {
            val drawable = SkinCompatUserThemeManager.get().getDrawable(resId)
            if (drawable != null) {
                return drawable
            }
        }

        return if (useDefaultResources) {
            SkinContextCompat.getDrawable(context, resId)
        } else {
            loaderStrategy?.getDrawable(context, resId) ?: SkinContextCompat.getDrawable(context, resId)
        }
    }

    /**
     * Example: if the user theme holds a ColorStateList for resId, its defaultColor wins even when
     * a skin strategy is active.
     */
    private fun getThemeColorResolved(context: Context, resId: Int): Int {
        if (!SkinCompatUserThemeManager.get().isColorEmpty()) {
            SkinCompatUserThemeManager.get().getColorStateList(resId)?.let {
                return it.defaultColor
            }
        }

        return if (useDefaultResources) {
            ContextCompat.getColor(context, resId)
        } else {
            loaderStrategy?.getDimensionValue(context, resId)
                    ?: ContextCompat.getColor(context, resId)
        }
    }

    /**
     * Any exception from the theme manager, the strategy or ContextCompat is logged and turned
     * into a null result rather than thrown.
     */
    private fun getColorStateListResolved(context: Context, resId: Int): ColorStateList? {
        try {
            if (!SkinCompatUserThemeManager.get().isColorEmpty()) {
                val colorStateList = SkinCompatUserThemeManager.get().getColorStateList(resId)
                if (colorStateList != null) {
                    return colorStateList
                }
            }

            return if (useDefaultResources) {
                ContextCompat.getColorStateList(context, resId)
            } else {
                loaderStrategy?.getColorStateList(context, resId)
                        ?: ContextCompat.getColorStateList(context, resId)
            }
        } catch (e: Exception) {
            MLog.e(TAG, "getSkinColorStateList error", e)
        }
        return null
    }

    private fun getValueResolved(context: Context, @AnyRes resId: Int, outValue: TypedValue?, resolveRefs: Boolean) {
        // The strategy's result is a nullable Boolean; anything other than true, including a null
        // strategy, makes the app's resources fill outValue instead.
        if (useDefaultResources) {
            context.resources.getValue(resId, outValue, resolveRefs)
        } else if (loaderStrategy?.getValue(context, resId, outValue, resolveRefs) != true) {
            context.resources.getValue(resId, outValue, resolveRefs)
        }
    }

    /**
     * Bypasses the user theme and the useDefaultResources flag, returning null when no strategy is
     * set or it has no drawable.
     */
    fun getSkinDrawable(context: Context, resId: Int): Drawable? {
        return loaderStrategy?.getDrawable(context, resId)
    }

    /**
     * Public and reached through getSkinInt; it reads the strategy's getIntValue only while
     * useDefaultResources is false.
     */
    fun getSkinColor(context: Context, resId: Int): Int {
        return if (useDefaultResources) {
            ContextCompat.getColor(context, resId)
        } else {
            loaderStrategy?.getIntValue(context, resId) ?: ContextCompat.getColor(context, resId)
        }
    }

    /**
     * Installs the strategy but keeps useDefaultResources true, so resolvers keep reading app
     * resources; the default argument is the manager's loaderStrategies_ entry under -1.
     */
    fun setLoaderStrategy(loader: SkinCompatManager.SkinLoaderStrategy? = SkinCompatManager.getInstance().loaderStrategies_.get(-1)) {
        loaderStrategy = loader
        useDefaultResources = true
        SkinCompatUserThemeManager.get().clearCaches()
        skinResourcesList.forEach { it.clear() }
    }

    /**
     * Same resets as setLoaderStrategy, but switches resolution over to the given strategy.
     */
    fun setLoaderStrategyDirect(loader: SkinCompatManager.SkinLoaderStrategy?) {
        loaderStrategy = loader
        useDefaultResources = false
        SkinCompatUserThemeManager.get().clearCaches()
        skinResourcesList.forEach { it.clear() }
    }

    /**
     * Entries are only added, never removed, so each registered holder is cleared on every later
     * strategy change.
     */
    fun addSkinResources(skinResources: SkinResources) {
        skinResourcesList.add(skinResources)
    }
    
    companion object {
        private const val TAG = "SkinCompatResources"

        /**
         * internal use only
         */
        private val drawableTagMapLazy = lazy { WeakHashMap<Drawable, Int>() }

        /**
         * SYNCHRONIZED ensures concurrent first access creates only one instance.
         */
        private val sInstanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SkinCompatResources() }

        /**
         * Only BitmapDrawable instances are recorded; the weak keys let an entry vanish once its
         * drawable is no longer referenced.
         */
        @JvmStatic
        fun cacheDrawableIdEntry(drawable: Drawable, id: Int) {
            if (drawable is BitmapDrawable) {
                drawableTagMap[drawable] = id
            }
        }

        /**
         * Returns null for drawables never cached, non-bitmap drawables, or entries already
         * dropped by the weak map.
         */
        @JvmStatic
        fun getCachedDrawableId(drawable: Drawable) = drawableTagMap[drawable]

        @JvmStatic
        fun getColor(id: Int): Int {
            checkMainThread("getColor")

            return getColorFromContext(SkinCompatManager.getInstance().context, id)
        }

        /**
         * Goes through the theme-aware resolver, so user theme colors override skin and app
         * colors.
         */
        @JvmStatic
        fun getColorFromContext(context: Context?, id: Int): Int {
            checkMainThread("getColor")

            return instance.getThemeColorResolved(context ?: SkinCompatManager.getInstance().context, id)
        }

        @JvmStatic
        fun getColor(context: Context?, id: Int): Int = getColorFromContext(context, id)

        /**
         * Unlike getColor, this path skips user theme overrides.
         */
        @JvmStatic
        fun getColorById(id: Int): Int {
            checkMainThread("getColor")

            return instance.getColorInternal(SkinCompatManager.getInstance().context, id)
        }

        /**
         * May return null when the resolver caught an exception.
         */
        @JvmStatic
        fun getColorStateList(context: Context?, id: Int): ColorStateList? {
            checkMainThread("getColorStateList")

            return instance.getColorStateListResolved(context ?: SkinCompatManager.getInstance().context, id)
        }

        @JvmStatic
        fun getDrawable(id: Int): Drawable? {
            checkMainThread("getDrawable")

            return getDrawableFromContext(SkinCompatManager.getInstance().context, id)
        }

        @JvmStatic
        fun getDrawable(context: Context?, id: Int): Drawable? = getDrawableFromContext(context, id)

        @JvmStatic
        fun getDrawableFromContext(context: Context?, id: Int): Drawable? {
            checkMainThread("getDrawable")

            return instance.getDrawableResolved(context ?: SkinCompatManager.getInstance().context, id)
        }

        @JvmStatic
        fun getValue(context: Context?, @AnyRes id: Int, outValue: TypedValue?, resolveRefs: Boolean) {
            checkMainThread("getValue")

            instance.getValueResolved(context ?: SkinCompatManager.getInstance().context, id, outValue, resolveRefs)
        }

        @JvmStatic
        fun getDrawableId(id: Int): Int? {
            checkMainThread("getDrawableId")

            return getDrawableIdFromContext(SkinCompatManager.getInstance().context, id)
        }

        @JvmStatic
        fun getDrawableIdFromContext(context: Context?, id: Int): Int? {
            checkMainThread("getDrawableId")

            return instance.getDrawableIdResolved(context ?: SkinCompatManager.getInstance().context, id)
        }

        /**
         * Each call returns whatever parser the resolver produced for the id.
         */
        @JvmStatic
        fun getXmlFromContext(context: Context?, id: Int): XmlResourceParser? {
            checkMainThread("getXml")

            return instance.getXmlResolved(context ?: SkinCompatManager.getInstance().context, id)
        }

        /**
         * An integer resource (such as the skin_config_* switches) as the current skin defines it.
         */
        @JvmStatic
        fun getInteger(id: Int): Int {
            // No main-thread check of its own; getValue below performs it.
            val value = TypedValue()
            // A null context selects the manager's context, and resolveRefs true follows
            // references so data holds the final value.
            getValue(null, id, value, true)
            return value.data
        }

        /**
         * The default context is read from the manager at each call that omits it.
         */
        @JvmStatic
        fun getSkinInt(id: Int, context: Context = SkinCompatManager.getInstance().context) : Int {
            checkMainThread("getSkinInt")
            return instance.getSkinColor(context, id)
        }

        /**
         * Only logs with a stack trace; the caller continues on the current thread either way.
         */
        private fun checkMainThread(marker: String) {
            // 矢量图需要在主线程构建
            if (Looper.getMainLooper() != Looper.myLooper()) {
                MLog.e(TAG, "checkGetSkinValueInMainThread from = $marker, " +
                        "vectordrawable can only be created on the main thread " +
                        "stack = ${Log.getStackTraceString(Throwable())}")
            }
        }

        /**
         * Creates the weak map on first access.
         */
        private val drawableTagMap
            get() = drawableTagMapLazy.value

        /**
         * Created on first access, so no lookup works on an instance that does not exist yet.
         */
        @JvmStatic
        val instance
            get() = sInstanceLazy.value
    }
}
