/*
 * Manages the app's skin as one shared instance: it picks a loader strategy by integer type, runs
 * the load on a dedicated single thread, then records the result in SkinPreference and notifies
 * observers on the main thread. loadSkin and loadSkinSync share the same flow, and each new load
 * cancels the pending one stored in skinJob. On a successful load the cache of mapped Resources is
 * cleared, and mapResources refills it through the optional listener. The class also holds the
 * registered inflaters, builds Resources from uninstalled skin archives, and lazily loads number
 * typefaces from assets.
 */
package com.lordaren.qqmusiccar.base

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.util.TypedValue

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.lordaren.qqmusiccar.base.app.SkinActivityLifecycle
import com.lordaren.qqmusiccar.base.app.SkinLayoutInflater
import com.lordaren.qqmusiccar.base.app.SkinWrapper
import com.lordaren.qqmusiccar.base.load.SkinAppStyleLoader
import com.lordaren.qqmusiccar.base.load.SkinAssetsLoader
import com.lordaren.qqmusiccar.base.load.SkinBuildInLoader
import com.lordaren.qqmusiccar.base.load.SkinMultipleLoader
import com.lordaren.qqmusiccar.base.load.SkinNoneLoader
import com.lordaren.qqmusiccar.base.load.SkinPrefixBuildInLoader
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.utils.SkinPreference

import java.util.concurrent.Executors

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

/**
 * Creating the singleton reads UtilContext.getApp() in a field initializer, so UtilContext must
 * already hold the application before the first access to instance.
 */
class SkinCompatManager : SkinObservable(), CoroutineScope {

    private var skinJob: Job? = null
    private var mapResourceListener: OnMapResourceListener? = null
    private var skinModeListener: OnSkinModeListener? = null

    /**
     * Application context used for loading skins, reading package archives and opening font
     * assets.
     */
    private var mAppContext = UtilContext.getApp().applicationContext
    private val wrappers: MutableList<SkinWrapper> = mutableListOf()
    private val inflaters: MutableList<SkinLayoutInflater?> = mutableListOf()
    private val legacyInflaters: MutableList<SkinLayoutInflater> = mutableListOf()
    private val loaderStrategies: SparseArray<SkinLoaderStrategy> = SparseArray<SkinLoaderStrategy>()

    var isDynamicEnabled = true
        private set
    var isStatusBarEnabled = true
        private set
    var isOverrideEnabled = true

    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            MLog.e("SkinCompatManager", "launch skin failed", exception)
        }
    }

    /**
     * The getter builds a new SupervisorJob on every read; scope below reads it once, so all skin
     * loads share that one supervisor, and a failed load is only logged by exceptionHandler
     * without cancelling its siblings.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + exceptionHandler

    // 皮肤加载在单独的线程中执行
    private val scope: CoroutineScope =
        this + Executors.newSingleThreadExecutor {
            createSkinThread(it)
        }.asCoroutineDispatcher()

    init {
        SkinPreference.init()
        initLoaders()
    }

    /**
     * The keys are the skinType values callers pass in; a type with no entry makes loadSkin return
     * silently and loadSkinSync return false.
     */
    private fun initLoaders() {
        loaderStrategies.put(-1, SkinNoneLoader())
        loaderStrategies.put(0, SkinAssetsLoader())
        loaderStrategies.put(1, SkinBuildInLoader())
        loaderStrategies.put(2, SkinPrefixBuildInLoader())
        loaderStrategies.put(3, SkinMultipleLoader())
        loaderStrategies.put(4, SkinAppStyleLoader())
    }

    /**
     * Launches on scope, so the block starts on the skin thread and not on the caller's thread.
     */
    private fun launchSkin(block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(block = block)
    }

    /**
     * Maps each original Resources to what the listener returned, or to itself when the listener
     * returned null, so the listener is asked once per Resources until the next skin load clears
     * the cache.
     */
    private var resourcesCache = HashMap<Resources,Resources>()

    /**
     * Without a listener the input comes back unchanged; with one, for example, a first call with
     * R stores the listener's result for R.assets and later calls with R return it from the cache.
     */
    fun mapResources(resources : Resources) : Resources {
        if (mapResourceListener != null) {
            var mapped = resourcesCache[resources]
            if (mapped == null) {
                mapped = mapResourceListener?.mapResources(resources.assets)
                resourcesCache[resources] = mapped ?: resources
            }
            return mapped ?: resources
        }
        return resources
    }

    fun loadSkin(skinPkgPath: String?, skinType: Int, skinPackagePathList: ArrayList<String> = arrayListOf()) {
        loadSkinInternal(skinPkgPath, null, skinPackagePathList, skinType)
    }

    /**
     * A null path is passed to the strategy as "". The load counts as failed only when the
     * strategy returns "" and the path was non-empty; with an empty path, as in resetSkin, an
     * empty result still takes the success branch and stores the strategy's type.
     */
    fun loadSkinInternal(skinPkgPath: String?, callback: SkinLoaderListener?,
        skinPackagePathList: ArrayList<String>, skinType: Int) {
        // An unknown type returns before the pending job is cancelled and before onStart, so the
        // callback hears nothing.
        val strategy = loaderStrategies[skinType] ?: return
        skinJob?.cancel()
        skinJob = launchSkin {
            // onStart runs on the skin thread, while onFailed and onSuccess run on the main thread
            // below.
            callback?.onStart()
            val result = try {
                resourcesCache.clear()
                strategy.loadSkinInBackground(mAppContext, skinPkgPath ?: "", skinPackagePathList)
            } catch (e: Exception) {
                MLog.e("SkinCompatManager", "loadSkin", e)
                SkinCompatResources.instance.setLoaderStrategy()
                ""
            }
            withContext(Dispatchers.Main) {
                // A failed load clears the stored path and stores type -1, the key of
                // SkinNoneLoader, so the saved preference does not point to a broken skin.
                if (result.isEmpty() && !skinPkgPath.isNullOrEmpty()) {// 如果皮肤路径不为空，皮肤内容为空，则认为读取失败
                    MLog.i("SkinCompatManager", "loadSkin fail")
                    SkinPreference.getInstance()
                        .setSkinPath("")
                        .setSkinType(-1)
                        .commit()

                    callback?.onFailed("皮肤资源获取失败")
                } else {
                    MLog.i("SkinCompatManager", "loadSkin success start")
                    SkinPreference.getInstance()
                        .setSkinPath(skinPkgPath)
                        .setSkinType(strategy.type)
                        .commit()
                    notifyUpdateSkin()
                    MLog.i("SkinCompatManager", "loadSkin success end")
                    callback?.onSuccess()
                }
            }
        }
    }

    /**
     * Unlike loadSkin, this passes no extra package path list, gives no callback, and cancels the
     * pending job even when skinType has no strategy.
     */
    suspend fun loadSkinSync(skinPkgPath: String?, skinType: Int): Boolean {
        // This runs on the single skin thread after any pending load is cancelled; only the
        // preference update and notifications move to the main thread.
        skinJob?.cancel()
        // Removing the scope's Job makes this block a child of the caller's coroutine, so
        // cancelling the caller cancels the load while the scope's dispatcher still moves it to
        // the skin thread.
        return withContext(scope.coroutineContext.minusKey(Job)) {
            val strategy = loaderStrategies[skinType] ?: return@withContext false
            val result: String = try {
                resourcesCache.clear()
                strategy.loadSkinInBackground(mAppContext, skinPkgPath ?: "")
            } catch (e: Exception) {
                MLog.e("SkinCompatManager", "loadSkinSync", e)
                SkinCompatResources.instance.setLoaderStrategy()
                ""
            }
            return@withContext withContext(Dispatchers.Main) {
                if (result.isEmpty() && !skinPkgPath.isNullOrEmpty()) {// 如果皮肤路径不为空，皮肤内容为空，则认为读取失败
                    MLog.i("SkinCompatManager", "loadSkinSync fail")
                    SkinPreference.getInstance()
                        .setSkinPath("")
                        .setSkinType(-1)
                        .commit()
                    return@withContext false
                } else {
                    MLog.i("SkinCompatManager", "loadSkinSync success start")
                    SkinPreference.getInstance()
                        .setSkinPath(skinPkgPath)
                        .setSkinType(strategy.type)
                        .commit()
                    notifyUpdateSkin()
                    MLog.i("SkinCompatManager", "loadSkinSync sync success end")
                    return@withContext true
                }
            }
        }
    }



    /**
     * Uses an empty path and type -1, which selects SkinNoneLoader and always ends in the success
     * branch because the path is empty.
     */
    fun resetSkin() {
        loadSkin("", -1)

    }


    /**
     * Writes the companion flag read by isSkinEnabled, which is false until this is called.
     */
    fun setStaticEnabled(enabled: Boolean): SkinCompatManager {
        sEnabled = enabled
        return this
    }

    fun setMapResourceListener(onMapResourceListener : OnMapResourceListener) : SkinCompatManager {
        mapResourceListener = onMapResourceListener
        return this
    }

    fun setSkinModeListener(onSkinModeListener : OnSkinModeListener) : SkinCompatManager {
        this.skinModeListener = onSkinModeListener
        return this
    }

    private fun createSkinThread(runnable: Runnable?): Thread {
        val thread = Thread(runnable, "skin-thread")
        return thread
    }

    /**
     * A SkinWrapper is added both to wrappers and to inflaters; null is accepted and kept in
     * inflaters.
     */
    fun addInflater(inflater: SkinLayoutInflater?) : SkinCompatManager {
        if (inflater is SkinWrapper) {
            wrappers.add(inflater)
        }
        inflaters.add(inflater)
        return this
    }

    val context: Context get() {
        return mAppContext
    }

    val loaderStrategies_: SparseArray<SkinLoaderStrategy> get() = loaderStrategies

    val wrappers_: List<SkinWrapper> get() = wrappers

    val inflaters_: List<SkinLayoutInflater?> get() = inflaters

    @Deprecated("")
    val legacyInflaters_: MutableList<SkinLayoutInflater> get() = legacyInflaters

    /**
     * False when no mode listener is set; true only when the listener's day mode id is 0.
     */
    val isLightMode: Boolean get() {
        return skinModeListener?.getDayModeId() == 0
    }

    /**
     * Falls back to 1 when no mode listener is set.
     */
    val skinMode: Int get() {
        return skinModeListener?.getNightModeId() ?: 1
    }

    /**
     * Reads the day mode id, not the night mode id, and falls back to 1 without a listener.
     */
    val skinType: Int get() {
        return skinModeListener?.getDayModeId() ?: 1
    }

    /**
     * Returns "" when the archive cannot be parsed or has no package name.
     */
    fun getSkinPackageName(skinPkgPath: String): String {
        return mAppContext?.packageManager?.getPackageArchiveInfo(skinPkgPath,
            PackageManager.GET_ACTIVITIES)?.packageName ?: ""

    }

    /**
     * Builds Resources for a skin archive that is not installed and returns null when the archive
     * cannot be read or any step throws.
     */
    fun getSkinResources(skinPkgPath: String) : Resources? {
        try {
            val pm = mAppContext?.packageManager
            if (pm != null) {
                val packageArchiveInfo = pm.getPackageArchiveInfo(skinPkgPath, 0)
                if (packageArchiveInfo != null) {
                    // Pointing both source directories at the archive makes
                    // getResourcesForApplication open resources from that file.
                    packageArchiveInfo.applicationInfo?.sourceDir = skinPkgPath
                    packageArchiveInfo.applicationInfo?.publicSourceDir = skinPkgPath
                    val superRes = pm.getResourcesForApplication(packageArchiveInfo.applicationInfo!!)
                    val baseApplicationResources = mAppContext.resources
                    // Combines the skin's assets with the host's display metrics and
                    // configuration, so the skin's qualified resources resolve for the current
                    // screen.
                    return Resources(
                        superRes.assets, baseApplicationResources.displayMetrics,
                        baseApplicationResources.configuration)
                }
            }
        } catch (e: Exception) {
            MLog.e("SkinCompatManager", "getSkinResources error", e)
        }
        return null
    }

    // 粗体数字字体
    private val _boldNumberTypeFace: Lazy<Typeface> = lazy {
        Typeface.createFromAsset(mAppContext.assets, "AlbertSans-Bold.ttf")
    }
    // 中等数字字体
    private val _mediumNumberTypeFace: Lazy<Typeface> = lazy {
        Typeface.createFromAsset(mAppContext.assets, "AlbertSans-Medium.ttf")
    }
    // 细体数字字体
    private val _normalNumberTypeFace: Lazy<Typeface> = lazy {
        Typeface.createFromAsset(mAppContext.assets, "AlbertSans-Light.ttf")
    }

    fun getBoldNumberTypeface() = _boldNumberTypeFace.value
    fun getMediumNumberTypeface() = _mediumNumberTypeFace.value
    fun getNormalNumberTypeface() = _normalNumberTypeFace.value

    /**
     * One implementation per skin source, registered under its key in initLoaders; a successful
     * load stores type in SkinPreference.
     */
    interface SkinLoaderStrategy {
        val type: Int
        fun getAssetManager(): AssetManager?
        fun getColorStateList(context: Context, resId: Int): ColorStateList?
        fun getIntegerValue(context: Context, resId: Int): Int?
        fun getIntValue(context: Context, resId: Int): Int
        fun getDrawable(context: Context, resId: Int): Drawable?
        fun getValue(context: Context, resId: Int, typedValue: TypedValue?, resolveRefs: Boolean): Boolean
        fun getXmlResource(context: Context, resId: Int): XmlResourceParser?
        fun getLayoutId(context: Context, resId: Int): Int
        fun getDimensionValue(context: Context, resId: Int): Int
        /**
         * Returns "" to signal that a skin with a non-empty path could not be loaded; the default
         * extra name list is empty.
         */
        suspend fun loadSkinInBackground(context: Context, skinPkgPath: String, additionalSkinNames: ArrayList<String> = arrayListOf()): String
    }

    /**
     * Callback for loadSkinInternal; onFailed receives a fixed message string.
     */
    interface SkinLoaderListener {
        fun onStart()
        fun onSuccess()
        fun onFailed(errMsg: String?)
    }

    companion object {
        private var sEnabled = false

        @JvmStatic
        val isSkinEnabled: Boolean get() = sEnabled

        /**
         * Created once under a lock; the first access runs the constructor, which initialises
         * SkinPreference and the loaders.
         */
        private val sInstance: SkinCompatManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SkinCompatManager()
        }

        @JvmStatic
        @get:JvmName("instance")
        val instance: SkinCompatManager get() = sInstance

        @JvmStatic
        fun getInstance(): SkinCompatManager = sInstance

        @JvmStatic
        fun init(application: Application): SkinCompatManager {
            SkinActivityLifecycle.init(application)
            return sInstance
        }
    }
}
