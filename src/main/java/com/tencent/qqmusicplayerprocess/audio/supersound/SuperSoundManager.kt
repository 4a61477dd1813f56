/*
 * Runs the SuperSound engine for the player process as one shared instance from sharedInstance.
 * loadSuperSound loads the native library, and then doLoadResAndStart reads stored versions,
 * extracts the bundled assets when they are missing or out of date, copies the MNN library in the
 * background, and initializes the engine on an IO coroutine. When that finishes, markReady
 * releases the callbacks queued through onReady. An effect unit registers itself through
 * afterChildUnitInit and is held by a weak reference. The apply and close methods forward to that
 * unit, and stored EQ, DFX and effect parameters are restored into it on registration. Shared
 * state such as initedBefore, ready and the tags decides isAvailable and effectKey.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound

import com.tencent.qqmusic.supersound.SSEditableEffectParamItem
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.NonNull
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener
import com.tencent.qqmusic.supersound.SS3DEffect
import com.tencent.qqmusic.supersound.SS51Effect
import com.tencent.qqmusic.supersound.SSEffect
import com.tencent.qqmusic.supersound.SSEffectUnit
import com.tencent.qqmusic.supersound.SSSuperBassEffect
import com.tencent.qqmusic.supersound.SuperSoundConfigure
import com.tencent.qqmusic.supersound.SuperSoundJni
import com.tencent.qqmusic.supersound.extra.DownloaderImpl
import com.tencent.qqmusic.supersound.extra.ResourceExtractor
import com.tencent.qqmusic.supersound.extra.UniteHttpRequestImpl
import com.tencent.qqmusiccommon.storage.QFile
import com.tencent.qqmusiccommon.util.FileUtils
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import com.tencent.qqmusicplayerprocess.audio.audiofx.configurations.EqSetting
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicsdk.load_so.ISoLoadCallback
import com.tencent.qqmusicsdk.load_so.mediaplayer.SoLibraryManager
import com.tencent.qqmusicsdk.sdklog.SDKLog
import com.tencent.qqmusicsdk.threadcache.PlayerScope
import java.io.File
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Maps a 0..1 ratio linearly onto the item's range. For example, min -10, max 10 and ratio 0.25
 * give 20 * 0.25 - 10 = -5. Ratios outside 0..1 are not clamped.
 */
fun SSEditableEffectParamItem.toRangeValue(ratio: Float): Float {
    return maxValue.let { max ->
        minValue.let { min ->
            (max - min) * ratio + min
        }
    }
}

class SuperSoundManager private constructor() {

    private val preference by lazy {
        SuperSoundPreference(QQPlayerServiceNew.getServiceContext().applicationContext)
    }

    /**
     * Read from config once and then cached for the life of this instance.
     */
    private val enabledLazy by lazy {
        val ret = QQMusicConfigNew.isEnableSuperSound()
        MLog.i(TAG, "isEnableSuperSound=$ret")
        ret
    }

    private val soDir by lazy {
        File(UtilContext.getContext().filesDir, "superSound/so").absolutePath
    }

    private val mnnSoPath by lazy {
        // The copy destination that prepareSo checks and copySoFile writes to, inside the files
        // directory.
        File(soDirectory(), "libMNN_dl.so").absolutePath
    }

    private var listener: IAudioListener? = null

    /**
     * Both are -1 until loadVersions reads them from SharedPreferences, and -1 is also the stored
     * default.
     */
    private var effectId = -1

    private var effectType = -1

    /**
     * Set from preferences by loadVersions. They are compared with LATEST_VERSION and SOVersion to
     * decide whether to re-extract assets or recopy the library.
     */
    private var assetsVersion = 0

    private var soVersion = 0

    /**
     * Counts successful forced reloads in reloadResAndRestoreSoundEffect.
     */
    private var reloadTimes = 0

    private var effectTag = ""
    private var eqTag = ""

    /**
     * A weak reference, so this singleton does not keep a destroyed effect unit alive. Every apply
     * call reads it again and handles null.
     */
    private var currentUnit = WeakReference<SuperSoundEffect?>(null)
    private val readyCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()

    private var initedBefore = AtomicBoolean(false)
    /**
     * ready means loading has ended, whether or not it succeeded. initedBefore means
     * supersound_init returned 0.
     */
    private var ready = AtomicBoolean(false)

    fun currentPreference(): SuperSoundPreference {
        return preference
    }

    fun currentEffectType(): Int {
        return effectType
    }

    fun currentEffectId(): Int {
        return effectId
    }

    fun currentListener(): IAudioListener? {
        return listener
    }

    /** Records the engine's report string (the effect state after a set_effect call). */
    fun report(reportString: String?) {
        SDKLog.info("SuperSoundManager", "report: $reportString")
    }

    val isEnabled: Boolean
        get() = enabledLazy

    /**
     * False until a successful init, and false again after resetInited or during
     * reInitAfterConfigUpdate.
     */
    val isAvailable: Boolean
        get() = isEnabled && initedBefore.get()

    /**
     * Joins whichever tags are set. For example, effectTag "A" with eqTag "" gives "A", and both
     * set give "A_" followed by the EQ tag.
     */
    val effectKey: String
        get() = when {
            TextUtils.isEmpty(eqTag) -> effectTag
            TextUtils.isEmpty(effectTag) -> eqTag
            else -> "${effectTag}_${eqTag}"
        }

    /**
     * True while the stored assets version is below LATEST_VERSION, which forces re-extraction in
     * doLoadResAndStart.
     */
    val needsAssetsUpdate: Boolean
        get() = LATEST_VERSION > assetsVersion

    private fun soDirectory(): String {
        return soDir
    }

    fun soPath(): String {
        return mnnSoPath
    }

    /**
     * The choice between the two init flag values depends only on config, and
     * reInitAfterConfigUpdate uses it as well.
     */
    private fun initFlags(): Int {
        return if (QQMusicConfigNew.useDefaultSuperSoundInitFlags()) {
            0
        } else {
            32769
        }
    }

    /**
     * 拷贝so文件
     */
    private fun copySoFile(cacheFile: QFile) {
        // Finds the already loaded MNN_dl library. The copy is skipped with a log if it cannot be
        // resolved or does not exist.
        val soPath = SoLibraryManager.resolveSoPath("MNN_dl")
        if (soPath.isNullOrEmpty()) {
            MLog.e(TAG, "prepareSo error soPath is null")
            return
        }
        val soPathFile = QFile(soPath)
        if (!soPathFile.exists()) {
            MLog.e(TAG, "prepareSo error soPathFile is not exist")
            return
        }
        MLog.i(TAG, "prepareSo copyFiles from $soPath to ${cacheFile.absolutePath}")
        val res = FileUtils.copyFile(soPathFile, cacheFile)
        MLog.i(TAG, "copyFiles ret:$res")
        // Storing version 1 here, the same value as SOVersion, makes the next loadVersions read an
        // up-to-date soVersion, so prepareSo stops recopying.
        if (res) {
            UtilContext.getContext().getSharedPreferences("SoundHandler", Context.MODE_PRIVATE)
                .edit()
                .putInt("key_soundeffect_so_version", 1)
                .commit()
        }
    }

    /**
     * Makes isAvailable false until the engine is initialized again.
     */
    fun resetInited() {
        initedBefore.set(false)
    }

    /**
     * Extra "type:value" parameters of the global (AEP file) effect, e.g. "3001:2000" while the
     * online carplay effect is on; "" when there are none.
     */
    @Volatile
    private var globalEffectParams: String = ""

    fun setEffectParams(params: String) {
        MLog.i(TAG, "[setEffectParams] $params")
        globalEffectParams = params
    }

    fun getEffectParams(): String = globalEffectParams

    fun setEffectType(effectType: Int) {
        this.effectType = effectType
    }

    fun setEffectId(effectId: Int) {
        this.effectId = effectId
    }

    fun setListener(listener: IAudioListener?) {
        this.listener = listener
    }

    fun setEffectTag(tag: String?) {
        effectTag = tag ?: ""
    }

    /**
     * 设置EQ tag
     */
    private fun setEqTag(tag: Boolean) {
        // A stored EQ tag that effectKey joins to effectTag.
        eqTag = if (tag) "3002:3000" else ""
    }

    /**
     * Compared by identity, so a unit that has already been replaced cannot clear its successor.
     */
    fun afterChildUnitDestroyed(unit: SuperSoundEffect) {
        MLog.i(TAG, "[afterChildUnitDestroyed] enter")
        // The reference is cleared only when the destroyed unit is the current one.
        if (currentUnit.get() === unit) {
            MLog.i(TAG, "[afterChildUnitDestroyed] clear current unit")
            currentUnit.clear()
        }
        MLog.i(TAG, "[afterChildUnitDestroyed] exit")
    }

    /**
     * Returns null when no unit is registered.
     */
    fun flushEffect(): Boolean? {
        return currentUnit.get()?.flushParams(false)
    }

    /**
     * The unit must be stored before the restore calls, because applyEq, applyDfx and
     * applyEffectParam all read currentUnit. Parameters are flushed only after both restores have
     * run.
     */
    fun afterChildUnitInit(unit: SuperSoundEffect) {
        MLog.i(TAG, "[afterChildUnitInit] enter")
        currentUnit = WeakReference(unit)
        restoreEqSetting()
        restoreEffectParam()
        unit.flushParams(true)
        unit.removeContext(6)
        MLog.i(TAG, "[afterChildUnitInit] exit")
    }

    /**
     * 尝试加载本地so，失败的话则复制到本地
     */
    fun prepareSo() {
        // Runs asynchronously, so doLoadResAndStart does not wait for the copy. The copy is made
        // when the file is missing or the stored soVersion is below SOVersion.
        PlayerScope.launchIO {
            try {
                val cacheFile = File(soDirectory())
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs()
                    MLog.i(TAG, "prepareSo cacheFile parentFile not exist, create it")
                }
            } catch (e: Exception) {
                MLog.e(TAG, "prepareSo", e)
            }
            val cacheFile = QFile(soPath())
            if (!cacheFile.exists()) {
                MLog.i(TAG, "prepareSo cacheFile not exist, create it")
                copySoFile(cacheFile)
            } else if (soVersion < SOVersion) {
                MLog.i(TAG, "prepareSo cacheFile so version is lower than $SOVersion, copy it")
                copySoFile(cacheFile)
            } else {
                MLog.i(TAG, "prepareSo cacheFile so version is higher than $SOVersion, use it")
            }
        }
    }

    fun markAssetsVersion(ctx: Context) {
        ctx.getSharedPreferences("SoundHandler", Context.MODE_PRIVATE).edit()
            .putInt("key_soundeffect_assets_version", LATEST_VERSION).commit()
    }

    private fun doLoadResAndStart(
        ctx: Context,
        forceReload: Boolean,
        effectId: Int,
        onLoad: ((Boolean) -> Unit)?
    ) {
        // Versions are loaded first, so needsAssetsUpdate and prepareSo compare against the stored
        // values and not the in-memory defaults.
        loadVersions(ctx)
        prepareSo()
        val assetRoot = File(ctx.filesDir, "superSound")
        try {
            if (!assetRoot.exists()) {
                assetRoot.mkdirs()
            }
        } catch (e: Exception) {
            MLog.e(TAG, "prepareForSuperSound3", e)
        }
        val rootPath = assetRoot.path
        val rootFile = File(assetRoot, ROOT_DIR)
        val extractedPath = rootFile.path
        val recommendbaseFile = File(extractedPath, "recommendbase")
        // Listed on the calling thread before the coroutine starts. This is null when the
        // directory does not exist.
        val recommendbaseFiles = recommendbaseFile.listFiles()
        val syncPath =
            "$rootPath${File.separator}ss3_synchronized"
        val ugcEffectsPath =
            "$rootPath${File.separator}ss3_ugcEffects"
        MLog.i(
            TAG,
            "[loadResAndStart] rootFile.exists = ${rootFile.exists()}, rootPath = $extractedPath, recommendbaseFiles.size = ${recommendbaseFiles?.size}"
        )
        PlayerScope.launchIO {
            // Extraction happens when the root or the recommendbase directory is missing, when
            // recommendbase is empty, when the assets are older than LATEST_VERSION, or when
            // forceReload is set.
            val shouldUnzip =
                !(rootFile.exists() && recommendbaseFile.exists() && recommendbaseFiles != null && recommendbaseFiles.isNotEmpty() && !needsAssetsUpdate) || forceReload
            if (shouldUnzip) {
                try {
                    if (effectId > 0) {
                        // Only for diagnostics: logs the size and readability of the existing file
                        // for this effect id before the tree is deleted.
                        recommendbaseFiles?.find { it.name.startsWith("$effectId-") }?.apply {
                            MLog.i(
                                TAG,
                                "[loadResAndStart] failed path:${absolutePath}, fileLength:${length()}, canRead:${canRead()}}"
                            )
                        }
                    }
                    MLog.i(TAG, "[loadResAndStart] try to unzip")
                    // The old tree is deleted before extraction. The version is marked only on
                    // success, so a failed extraction is retried on the next load.
                    FileUtils.deleteFiles(QFile(rootFile))
                    if (ResourceExtractor.extractResource(
                            ctx,
                            ROOT_DIR + ".zip",
                            extractedPath
                        ) == true
                    ) {
                        MLog.i(TAG, "[loadResAndStart] try to unzip success")
                        markAssetsVersion(ctx)
                    }
                } catch (e: Exception) {
                    rootFile.deleteOnExit()
                    MLog.e(TAG, "[loadResAndStart] loadResAndStart e", e)
                }
            }
            try {
                // The downloader, HTTP request, register and path calls come before
                // supersound_init, so the engine starts with these paths and helpers set.
                SuperSoundConfigure.setDownloader(
                    DownloaderImpl(
                        QQPlayerServiceNew.getServiceContext()
                    )
                )
                SuperSoundConfigure.setUniteHTTPRequest(UniteHttpRequestImpl())
                SuperSoundJni.supersound_register_func()
                SuperSoundJni.supersound_init_path(extractedPath, syncPath)
                SuperSoundJni.supersound_set_ugc_effect_root_dir(ugcEffectsPath)
                val ret = SuperSoundJni.supersound_init(initFlags())
                MLog.d(TAG, "[loadResAndStart] supersound_init ret = $ret")
                if (ret == 0) {
                    // onLoad(true) runs before initedBefore is set, so isAvailable still reads
                    // false inside that callback.
                    onLoad?.invoke(true)
                    initedBefore.set(true)
                    MLog.i(
                        TAG,
                        "[loadResAndStart] supersound_init success, ver = ${SuperSoundJni.supersound_get_vesion()}"
                    )
                } else {
                    onLoad?.invoke(false)
                }
                // Called after both success and failure of init, so onReady waiters are released
                // either way.
                markReady()
            } catch (e: Throwable) {
                MLog.e(TAG, e)
            }
        }
    }

    fun loadSuperSound(
        ctx: Context = QQPlayerServiceNew.getServiceContext(),
        forceReload: Boolean = false,
        effectId: Int = 0,
        onLoad: ((Boolean) -> Unit)?
    ) {
        // Assets are prepared and the engine started only after the SuperSound3 library has
        // loaded. On failure, onLoad gets false, and ready is set so waiters are released.
        SoLibraryManager.loadAndDownloadLibrary("SuperSound3", object : ISoLoadCallback {
            override fun onLoadSuccess(libraryKey: String?, versionCode: Int) {
                doLoadResAndStart(ctx, forceReload, effectId, onLoad)
            }

            override fun onLoadFailure(libraryKey: String?, errorCode: Int, errorMessage: String?) {
                MLog.e(
                    TAG,
                    "onLoadFailure failed, code=$errorCode, msg=$errorMessage"
                )
                onLoad?.invoke(false)
                markReady()
            }
        })
    }

    /** Sets ready and runs, then removes, every queued ready callback. */
    private fun markReady() {
        ready.set(true)
        // Iterates over a snapshot of the CopyOnWriteArrayList, so removing items inside the loop
        // is allowed.
        readyCallbacks.forEach {
            readyCallbacks.remove(it)
            it.invoke(isAvailable)
        }
    }

    /**
     * The defaults are -1 for type and id, and 0 for both versions, when nothing has been stored
     * yet.
     */
    fun loadVersions(ctx: Context) {
        val sp = ctx.getSharedPreferences("SoundHandler", Context.MODE_PRIVATE)
        effectType = sp.getInt("key_soundeffect_type", -1)
        effectId = sp.getInt("key_soundeffect_id", -1)
        assetsVersion = sp.getInt("key_soundeffect_assets_version", 0)
        soVersion = sp.getInt("key_soundeffect_so_version", 0)
        MLog.i(
            TAG,
            "currentEffectType :$effectType, lastEffect:$effectId"
                    + "  lastVersion" + assetsVersion + "  VERSION$LATEST_VERSION "
                    + "lastSoVersion" + soVersion + "  VERSION_SO" + SOVersion
        )
    }

    /**
     * 配置更新后重新初始化
     */
    fun reInitAfterConfigUpdate() {
        // The getAndSet inside the log message is what clears initedBefore, so isAvailable stays
        // false until the re-init below returns 0.
        MLog.d(
            TAG,
            "supersound_reInitAfterConfigUpdate initedBefore = ${initedBefore.getAndSet(false)}"
        )
        PlayerScope.doOnPlaySupport {
            try {
                val ret = SuperSoundJni.supersound_init(initFlags())
                if (ret == 0) {
                    initedBefore.set(true)
                }
                MLog.i(TAG, "supersound_reInitAfterConfigUpdate ret = $ret")
            } catch (e: Throwable) {
                MLog.e(TAG, e)
            }
        }
    }

    /**
     * The EQ tag is set only when the unit accepted the setting and it is not DEFAULT. With no
     * unit, the tag is cleared and false is returned.
     */
    fun applyEq(@NonNull effect: EqSetting): Boolean {
        val unit = currentUnit.get()
        return if (unit != null) {
            val ret = unit.setEq(effect)
            setEqTag(ret && effect != EqSetting.DEFAULT)
            ret
        } else {
            MLog.w(TAG, "[setEq] unit is null!")
            setEqTag(false)
            false
        }
    }

    fun applyDfx(@NonNull dfx: SuperSoundDfxSetting): Boolean {
        return currentUnit.get()?.setDfx(dfx) ?: kotlin.run {
            MLog.w(TAG, "[setDfx] unit is null!")
            false
        }
    }

    /**
     * False both when no unit is registered and when the unit rejects the parameter.
     */
    fun applyEffectParam(param: SSEffect, paramType: Int): Boolean {
        return currentUnit.get()?.setParam(param, paramType) == true
    }

    /**
     * With no unit, this returns true, since there is nothing open to close.
     */
    fun closeEffect(type: Int): Boolean {
        return currentUnit.get()?.closeEffect(type) ?: kotlin.run {
            MLog.w(TAG, "[closeEffect] unit is null!")
            true
        }
    }

    fun setSuperSoundEffectParam(handle: Long, type: Int, value: Int): Int {
        return SuperSoundJni.supersound_set_effect(handle, type, value)
    }

    /**
     * Each known configuration code picks the expected Serializable class and the paramType passed
     * to applyEffectParam. Unknown codes and missing data are only logged.
     */
    fun setConfiguration(configuration: Int, data: Bundle) {
        val pair: Pair<Class<out Serializable>, Int>? = when (configuration) {
            22 -> Pair(
                SS51Effect::class.java,
                9
            )

            30 -> Pair(
                SS3DEffect::class.java,
                14
            )

            19 -> Pair(
                SSSuperBassEffect::class.java,
                7
            )

            else -> null
        }
        if (pair != null) {
            // On API 33 and above, the typed getSerializable overload is used. Older versions use
            // a safe cast on the untyped result.
            val param = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                (data.getSerializable(BUNDLE_DATA_KEY, pair.first)) as SSEffectUnit?
            } else {
                (data.getSerializable(BUNDLE_DATA_KEY)) as? SSEffectUnit
            }
            if (param != null) {
                applyEffectParam(param, pair.second)
            } else {
                SDKLog.error(
                    TAG,
                    "setConfiguration error configuration = $configuration, param is null, data = $data"
                )
            }
        } else {
            SDKLog.error(
                TAG,
                "setConfiguration error configuration = $configuration, pair is null"
            )
        }
    }

    /**
     * 恢复音效参数
     */
    private fun restoreEffectParam() {
        // Only these three effect ids have stored extras. Their (configuration, Bundle) pair comes
        // from the main process and goes through setConfiguration.
        if (effectId == 807 ||
            effectId == 501 ||
            effectId == 16
        ) {
            val result = QQPlayerServiceNew.getMainProcessInterface()?.getPlayExtras(effectId)
            if (result != null) {
                MLog.i(TAG, "restoreSoundEffectParamIfNeed currentEffect = $effectId")
                setConfiguration(result.first, result.second)
            } else {
                MLog.i(TAG, "restoreSoundEffectParamIfNeed error currentEffect = $effectId")
            }
        }
    }

    /**
     * 恢复EQ设置
     */
    private fun restoreEqSetting() {
        // The stored EQ name is parsed, falling back to DEFAULT's name. DEFAULT means nothing is
        // restored and the EQ tag stays as it was.
        val eqSetting = EqSetting.parse(
            instance.currentPreference().currentEqSetting.getValue(EqSetting.DEFAULT.name), 10
        )
        if (eqSetting == EqSetting.DEFAULT) {
            SDKLog.info("SuperSoundManager", "restoreSuperSoundEqSetting not restore")
            return
        }
        applyEq(eqSetting)
        // When the setting's name equals this literal, the saved custom DFX settings are applied
        // after the EQ.
        if (eqSetting.name == "自定义") {
            val setting =
                SuperSoundDfxSetting.parse(currentPreference().customDfxSettings.getValue(""))
            applyDfx(setting)
        }
    }

    /**
     * Callers get isAvailable, so they learn whether init succeeded, not just that loading
     * finished.
     */
    fun onReady(callback: (Boolean) -> Unit) {
        // After ready, the callback runs at once on the caller's thread. Otherwise it is queued
        // and later runs on the IO coroutine. Queued callbacks are removed from the list when they
        // are invoked.
        if (ready.get()) {
            callback.invoke(isAvailable)
        } else {
            readyCallbacks.add(callback)
        }
    }

    fun reloadResAndRestoreSoundEffect(
        effectType: Int,
        effectId: Int
    ) {
        // Forces re-extraction. The effect is reapplied only while the count before incrementing
        // is at most 3, so after four successful reloads, later ones no longer reapply.
        loadSuperSound(forceReload = true, effectId = effectId, onLoad = { result ->
            if (result && reloadTimes++ <= 3) {
                MLog.i(
                    TAG,
                    "reloadResAndRestoreSoundEffect effectType = $effectType, effectId = $effectId, reloadTimes:$reloadTimes"
                )
                (QQPlayerServiceNew.getServiceContext() as? QQPlayerServiceNew)
                    ?.setSuperSoundEffect(effectType, effectId, true)
            }
        })
    }

    companion object {

        private const val TAG = "SuperSoundManager"
        private const val ROOT_DIR = "superSoundV3"
        private const val BUNDLE_DATA_KEY = "data"

        /**
         * Raising this above the stored assets version makes every client re-extract the bundled
         * assets once.
         */
        private const val LATEST_VERSION = 16 // 最新版本16
        private const val SOVersion = 1 // so的版本

        /**
         * Created eagerly with the companion, and returned by sharedInstance and used directly in
         * restoreEqSetting.
         */
        private val instance = SuperSoundManager()

        @JvmStatic
        fun sharedInstance(): SuperSoundManager {
            return instance
        }
    }
}
