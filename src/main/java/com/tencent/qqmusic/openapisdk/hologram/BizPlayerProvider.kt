package com.tencent.qqmusic.openapisdk.hologram

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.CommonConfigManager
import com.tencent.qqmusic.openapisdk.business_common.model.CommonConfig
import com.tencent.qqmusic.openapisdk.business_common.player.ILocalFileIdApi
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerApiInner
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerModuleApi
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.download.DownloadApi
import com.tencent.qqmusic.openapisdk.core.player.ISDKSpecialNeedInterface
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerObserverApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerObserverInnerApi
import com.tencent.qqmusic.openapisdk.core.player.SongCacheApi
import com.tencent.qqmusic.openapisdk.core.player.ai.AIGlobalListenTogetherApi
import com.tencent.qqmusic.openapisdk.core.player.ai.AIListenTogetherApi
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyApi
import com.tencent.qqmusic.openapisdk.core.player.soundeffects.EqualizerApi
import com.tencent.qqmusic.openapisdk.core.player.VocalAccompanyApi
import com.tencent.qqmusic.openapisdk.core.player.soundeffects.SoundEffectApi
import com.tencent.qqmusic.openapisdk.core.player.transition.IPlayerTransitionApi
import com.tencent.qqmusic.openapisdk.core.startup.PlayerTaskCreatorImpl
import com.tencent.qqmusic.openapisdk.core.startup.TaskCommonCreatorImpl
import com.tencent.qqmusic.openapisdk.hologram.service.IBizPlayerProvider
import com.tencent.qqmusic.openapisdk.player_impl.SongCacheImpl
import com.tencent.qqmusic.qplayer.core.PlayerManagerImpl
import com.tencent.qqmusic.qplayer.core.download.DownloadImpl
import com.tencent.qqmusic.qplayer.core.impl.AIGlobalListenTogetherManager
import com.tencent.qqmusic.qplayer.core.impl.AIListenTogetherManager
import com.tencent.qqmusic.qplayer.core.impl.MusicPlayerHelperServiceImpl
import com.tencent.qqmusic.qplayer.core.impl.musictherapy.MusicTherapyImpl
import com.tencent.qqmusic.qplayer.core.impl.soundeffects.EqualizerApiImpl
import com.tencent.qqmusic.qplayer.core.impl.VocalAccompanyImpl
import com.tencent.qqmusic.qplayer.core.impl.soundeffects.SoundEffectApiImpl
import com.tencent.qqmusic.qplayer.core.impl.transition.PlayerTransitionImpl
import com.tencent.qqmusic.qplayer.core.player.LocalFileIdImpl
import com.tencent.qqmusic.qplayer.core.player.PlayerObserverImpl
import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's player provider (listed in Hologram): owns the one instance of each player API the
 * OpenApiSDK factories ask for through [getProvider], and registers the player module in Global.
 * Every instance is made on first use, so nothing of the player is built before it is needed.
 */
class BizPlayerProvider : IBizPlayerProvider {

    // the player's start-up tasks (SoLoaderTask, SPBridgeTask, ...) are made by the player's creator
    init {
        TaskCommonCreatorImpl.addTaskCreator(PlayerTaskCreatorImpl)
    }

    private val playerManager by lazy { PlayerManagerImpl() }
    private val playerObserver by lazy { PlayerObserverImpl() }
    private val soundEffectApi by lazy { SoundEffectApiImpl() }
    private val downloadApi by lazy { DownloadImpl() }
    private val transitionApi by lazy { PlayerTransitionImpl() }
    private val musicTherapyApi by lazy { MusicTherapyImpl() }
    private val equalizerApi by lazy { EqualizerApiImpl() }
    private val vocalAccompanyApi by lazy { VocalAccompanyImpl() }

    private val callbacks = ConcurrentHashMap<String, CopyOnWriteArrayList<(String) -> Unit>>()

    @Volatile
    private var errorListener: ((String) -> Unit)? = null

    /** Whether the player may run (false when the host turned player insight's player off). */
    @Volatile
    var isPlayerEnabled: Boolean = true
        private set

    /** The InitConfig flag given with the special-need interface (isUseForegroundService). */
    @Volatile
    var isUseForegroundService: Boolean = true
        private set

    /**
     * Registers the player module (PlayerModuleApi over the player and its observer) in Global and
     * the player's state service (current song and time) for the lyrics and the player page;
     * PlayerProcessTask uses Global.getPlayerModule() right after this. Runs once.
     */
    @Synchronized
    override fun initPlayer() {
        if (Global.hasModule(PlayerModuleApi::class.java)) {
            return
        }
        Global.registerApi(
            PlayerModuleApi::class.java,
            PlayerModuleApi(playerManager, playerManager, playerObserver, playerObserver)
        )
        HologramManager.addService(MusicPlayerHelperServiceImpl())
        MLog.i(TAG, "initPlayer: player module registered")
    }

    override fun configureSpecialNeed(
        transferInterceptor: Boolean,
        sdkSpecialNeedInterface: ISDKSpecialNeedInterface?
    ) {
        isUseForegroundService = transferInterceptor
        sdkSpecialNeedInterface?.let { playerManager.setSDKSpecialNeedInterface(it) }
    }

    /** The remote config fetched at start goes to CommonConfigManager, where the player reads it. */
    override fun applyConfig(commonConfig: CommonConfig) {
        CommonConfigManager.setConfig(commonConfig)
    }

    override fun registerCallback(key: String, listener: (String) -> Unit) {
        callbacks.getOrPut(key) { CopyOnWriteArrayList() }.add(listener)
    }

    /** Hands [value] to every listener registered under [key]. */
    fun notifyCallback(key: String, value: String) {
        callbacks[key]?.forEach { it(value) }
    }

    override fun setErrorListener(listener: (error: String) -> Unit) {
        errorListener = listener
    }

    /** Hands a player error to the listener set by [setErrorListener]. */
    fun notifyError(error: String) {
        errorListener?.invoke(error)
    }

    /**
     * Called by PlayerProcessTask when the old-API-level risk control applies. What the player
     * did here is not known from this tree, so only the call is logged.
     */
    override fun release() {
        MLog.i(TAG, "release: risk control applies")
    }

    /** Called when the boot loader has run all main-process tasks; only logged, as [release]. */
    override fun stop() {
        MLog.i(TAG, "stop: boot finished")
    }

    override fun setPlayerEnabled(enabled: Boolean) {
        isPlayerEnabled = enabled
    }

    /** The host adds no handling logics of its own; PlayerInsightProxyManager keeps its full set. */
    override fun getHandleLogics(): Map<Class<out Any>, IFunctionHandleLogic> = emptyMap()

    /** The implementation of the player API [clazz]; one with none throws NoImplFoundException. */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getProvider(clazz: Class<T>): T {
        val impl: Any = when (clazz) {
            PlayerApi::class.java, PlayerApiInner::class.java -> playerManager
            PlayerObserverApi::class.java, PlayerObserverInnerApi::class.java -> playerObserver
            SoundEffectApi::class.java -> soundEffectApi
            DownloadApi::class.java -> downloadApi
            SongCacheApi::class.java -> SongCacheImpl
            AIListenTogetherApi::class.java -> AIListenTogetherManager
            AIGlobalListenTogetherApi::class.java -> AIGlobalListenTogetherManager
            ILocalFileIdApi::class.java -> LocalFileIdImpl
            IPlayerTransitionApi::class.java -> transitionApi
            MusicTherapyApi::class.java -> musicTherapyApi
            EqualizerApi::class.java -> equalizerApi
            VocalAccompanyApi::class.java -> vocalAccompanyApi
            else -> throw NoImplFoundException("${clazz.simpleName} has no player implementation")
        }
        return impl as T
    }

    companion object {
        private const val TAG = "BizPlayerProvider"
    }
}
