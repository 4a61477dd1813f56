/*
 * Runs one music-therapy playback session at a time, either a generated-PCM session (start) or a
 * regular song-plus-white-noise session (startRegular), and reports its state and parameter
 * changes to registered listeners. Every public call posts its work to one single-threaded
 * coroutine scope, so changes to the session fields happen in submission order on that thread.
 * Each start increments playId and tears down whatever player existed, and playStateChanged and
 * playParamChanged drop any event whose id is not the current playId, so callbacks from a replaced
 * player are ignored. Player callbacks go through playStateChanged, which records the state,
 * notifies listeners, and pauses the ordinary music play list when the new state counts as
 * playing.
 */
package com.tencent.qqmusicsdk.musictherapy

import android.annotation.SuppressLint
import android.os.Bundle
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.player.pcmplayer.GeneratePCMPlayer
import com.tencent.qqmusicsdk.player.pcmplayer.GeneratePCMPlayerListener
import com.tencent.qqmusicsdk.player.playlist.PlayListManager
import com.tencent.qqmusicsdk.protocol.PlayStateHelper
import com.tencent.qqmusicsdk.sdklog.SDKLog
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * MusicTherapyManager
 * 音乐疗愈管理单例
 * 传入不同的模式、场景，调用
 * start(bundle)开始播放
 *
 * 暂停（暂时暂停，还能恢复）pause
 *
 * 恢复继续播放resume
 */
object MusicTherapyManager : CoroutineScope {


    /**
     * Last state accepted by playStateChanged. It is written only on the manager thread but read
     * directly by isPlaying and releasePlayer, so it is volatile to make the latest write visible
     * to callers on other threads.
     */
    @Volatile
    private var state: Int = 0
    /**
     * Play mode passed to the PCM generator. Defaults to 2 and is reset to 2 by releasePlayer.
     */
    private var playMode: Int = 2
    private var playFrom: String = ""
    private var playScene: Int = 0
    /**
     * Requested session length from KEY_PLAY_DURATION. It is reset to 0 on release and overwritten
     * by updateParameters when the value differs from the player's current one.
     */
    private var playDuration: Long = 0L
    /**
     * Set true only by a start whose bundle has KEY_PLAY_REAL, and back to false by releasePlayer;
     * updateMusicTherapyMode skips and does not log repeated values.
     */
    private val musicTherapyMode = AtomicBoolean(false)
    /**
     * Session counter incremented by each start and startRegular. The new value becomes the id of
     * that session's player, and events carrying any older id are rejected.
     */
    private val playId = AtomicInteger(0)

    /**
     * After start or startRegular finishes, at most one of player and regularPlayer is non-null,
     * because each start clears both before building its own.
     */
    @SuppressLint("StaticFieldLeak")
    private var player: GeneratePCMPlayer? = null
    private var pcmGenerator: MusicTherapyPCMGenerator? = null
    private var regularPlayer: MusicTherapyRegularPlayer? = null

    /**
     * Copy-on-write list, so the forEach loops in playStateChanged and playParamChanged iterate a
     * snapshot and tolerate concurrent add, remove or clear.
     */
    private val stateListeners = CopyOnWriteArrayList<MusicTherapyStateListener>()

    /**
     * Logs any throwable escaping a launched block; together with the SupervisorJob in
     * coroutineContext, one failing block does not cancel the scope, so later calls still run.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(
        CoroutineExceptionHandler.Key
    ), CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            // Each method in this object begins with this pattern: if the switch array exists, the
            // given bit is set and the proxy reports support, the method returns early (or returns
            // the proxy's result) and skips its own body.
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[505].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(context, exception), this, 60044).isSupported
            ) return
            SDKLog.errorWithThrowable("MusicTherapyManager", "launchPlay failed", exception)
        }

    }

    /**
     * Builds a context from a new SupervisorJob plus the exception handler; scope below reads it
     * once during initialisation, so all launched blocks share that single job.
     */
    override val coroutineContext: CoroutineContext
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[612].toInt() shr 7) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60904)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as CoroutineContext
                }
            }

            return SupervisorJob() + exceptionHandler
        }
    /**
     * A single-thread executor serialises every launched block, which is what lets the session
     * fields be mutated without locks and keeps calls in the order they were made.
     */
    private val scope = this + Executors.newSingleThreadExecutor { runnable ->
        createThread(
            runnable
        )
    }.asCoroutineDispatcher()

    /**
     * Thread factory for the manager executor, giving its one worker the name
     * music-therapy-manager.
     */
    private fun createThread(runnable: Runnable): Thread {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[614].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(runnable, null, 60914)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Thread
            }
        }

        val thread = Thread(runnable, "music-therapy-manager")
        return thread
    }

    /**
     * Only logs and writes when the value actually changes, so repeated calls with the same mode
     * are silent.
     */
    private fun updateMusicTherapyMode(mode: Boolean) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[600].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(
                mode,
                this,
                60801
            ).isSupported
        ) return
        if (musicTherapyMode.get() == mode) {
            return
        }
        SDKLog.info("MusicTherapyManager", "musicTherapyModeChanged musicTherapyMode = $mode")
        musicTherapyMode.set(mode)
    }

    /**
     * True only when the last accepted state is 4, the value reported by onStart callbacks of both
     * player kinds. It reads the volatile field directly instead of queueing, so it can lag a
     * state change that is still pending on the manager thread.
     */
    fun isPlaying(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[606].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(
                null,
                this,
                60856
            )
            if (proxyOneArg.isSupported) return proxyOneArg.result as Boolean
        }
        return state == 4
    }

    /**
     * All public entry points go through here, so their bodies run one after another on the
     * manager thread rather than on the caller's thread.
     */
    private fun launch(action: suspend CoroutineScope.() -> Unit): Job {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[612].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(
                action,
                this,
                60897
            )
            if (proxyOneArg.isSupported) return proxyOneArg.result as Job
        }
        return scope.launch {
            action.invoke(this)
        }
    }


    /**
     * Called after every accepted state change. Errors from the play state helpers or the play
     * list are logged and swallowed so that listener notification is not affected.
     */
    private fun pauseMusicPlayerIfNeeded(state: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[592].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(state, this, 60744).isSupported
        ) return
        try {
            // Two checks are needed: the therapy state must count as playing, and the ordinary
            // music player must itself be playing; only then is the play list paused, so both do
            // not run at once.
            if (PlayStateHelper.isPlayingForUI(state)) {
                // 从播放器状态切换成播放中
                // 是否正在播放
                if (PlayStateHelper.isPlayingForUI()) {
                    var ret = PlayListManager.getInstance().pause(true)
                    SDKLog.info("MusicTherapyManager", "pauseMusicPlayerIfNeed state = $state, ret = $ret")
                }
            }

        } catch (e: Throwable) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusicsdk/musictherapy/MusicTherapyManager",
                "pauseMusicPlayerIfNeed"
            )
            SDKLog.errorWithThrowable("MusicTherapyManager", "pauseMusicPlayerIfNeed error", e)
        }
    }

    /**
     * Queued rather than applied directly, so it is safe to call from player callback threads.
     * Because the queue is single-threaded, a call made from inside another launched block runs
     * only after that block finishes.
     */
    private fun playStateChanged(playerId: Int, newState: Int, code: Int) {

        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[591].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(playerId, newState, code),
                this,
                60732
            ).isSupported
        ) return
        launch {
            val curPlayId = playId.get()
            // Stale-session filter. For example, after start raises playId from 3 to 4, a late
            // onComplete from the player built with id 3 arrives here with playerId 3 and is
            // dropped.
            if (playerId != curPlayId) {
                SDKLog.error(
                    "MusicTherapyManager",
                    "playStateChanged error playId not equal playerID = $playerId, curPlayId = $curPlayId"
                )
                return@launch
            }
            val lastState = state
            SDKLog.info(
                "MusicTherapyManager",
                "playStateChanged playerID = $playerId lastState = $lastState new State = $newState code = $code"
            )
            // The state is stored before listeners run, so any listener that calls isPlaying sees
            // the new value.
            state = newState
            stateListeners.forEach { listener ->
                listener.onStateChanged(playerId, state, code)
            }
            // Runs after listeners, with the new state rather than the previous one.
            pauseMusicPlayerIfNeeded(newState)
        }
    }

    /**
     * Uses the same stale-id filter as playStateChanged, then forwards the bundle to every
     * listener unchanged; the field state is not touched.
     */
    private fun playParamChanged(playerID: Int, param: Bundle) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[599].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(playerID, param),
                this,
                60798
            ).isSupported
        ) return
        launch {
            val curPlayId = playId.get()
            if (playerID != curPlayId) {
                SDKLog.error(
                    "MusicTherapyManager",
                    "playParamChanged error playId not equal playerID = $playerID, curPlayId = $curPlayId"
                )
                return@launch
            }
            SDKLog.info(
                "MusicTherapyManager",
                "playParamChanged playerID = $playerID, param = ${param}, mStateListeners.size = ${stateListeners.size}"
            )
            stateListeners.forEach {
                it.onParamChanged(playerID, param)
            }
        }
    }

    /**
     * Runs on the manager thread from stop. It clears both player kinds and resets mode and
     * duration, then queues a final state 8 unless the last accepted state is already 8.
     */
    private fun releasePlayer() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[608].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(
                null,
                this,
                60867
            ).isSupported
        ) return

        SDKLog.info("MusicTherapyManager", "releasePlayer enter")
        updateMusicTherapyMode(false)
        playMode = 2
        playDuration = 0L
        // The id is read before the player is cleared; with no player it falls back to the
        // current playId, which a regular session shares.
        val playerId = player?.playerType ?: playId.get()
        // Unlike start, which waits on releaseAndWait, this uses the fade-out release; the 1000 ms
        // fade-out length is the one set in start.
        player?.fadeOutRelease()
        player = null
        pcmGenerator = null
        regularPlayer?.stop()
        regularPlayer = null
        // The state-8 notification is queued, not delivered here, and it still passes the playId
        // filter; with no player it uses the current playId and so is accepted.
        if (state != 8) {
            playStateChanged(playerId, 8, 0)
        }
    }

    // region public API
    fun stop() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[605].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 60847).isSupported
        ) return
        // The release runs asynchronously; stop returns before the players are torn down.
        launch {
            SDKLog.info("MusicTherapyManager", "stop enter")
            releasePlayer()
        }
    }

    /**
     * Clearing listeners happens immediately on the caller's thread while the release is still
     * queued, so the final state-8 notification from releasePlayer can find no listeners left.
     */
    fun destroy() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[585].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 60687).isSupported
        ) return
        stop()
        stateListeners.clear()
    }

    /**
     * Resumes whichever player exists; with no session both calls are null-safe no-ops.
     */
    fun resume() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[605].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(
                null,
                this,
                60845
            ).isSupported
        ) return
        launch {
            SDKLog.info("MusicTherapyManager", "resume enter")
            // Each player reports the actual transition through its own onResume or onStart
            // callback; resume itself does not change state.
            player?.requestPlay()
            regularPlayer?.resume()
        }
    }

    /**
     * pause 默认为从界面主动调用暂停
     */
    fun pause(from: Int = 1) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[601].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(from, this, 60815).isSupported
        ) return
        // Both players are asked to pause; the one that is null is skipped. The from value is
        // passed through to the PCM player unchanged.
        launch {
            SDKLog.info("MusicTherapyManager", "pause from = $from")
            // With from equal to 3 the regular player is stopped outright and the PCM player's
            // listeners are unregistered, so no further state callbacks from that PCM player reach
            // this manager.
            if (from == 3) {
                regularPlayer?.stop()
                player?.unregisterListeners()
            }
            regularPlayer?.pause()
            player?.requestPause(from)
        }
    }

    /**
     * Read on the caller's thread without queueing.
     */
    fun getCurrentPosition(): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[606].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(
                null,
                this,
                60854
            )
            if (proxyOneArg.isSupported) return proxyOneArg.result as Long
        }
        // Prefers the regular player's total play time, then the PCM player's playTime, and
        // returns 0 when no session exists.
        return regularPlayer?.getTotalPlayTime() ?: player?.playTime ?: 0L
    }

    /**
     * start 传入播放相关的各种参数，调用后开始播放
     */
    fun start(params: Bundle) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[591].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(params, this, 60729).isSupported
        ) return
        // Builds a new PCM session. The order matters: bump playId, tear down the previous
        // players, read the bundle, create and wire the player, queue state 0, configure it, then
        // attach the generator and request play.
        launch {
            // Incrementing first means callbacks still in flight from the previous player already
            // carry an outdated id and will be filtered out.
            val curPlayId = playId.incrementAndGet()
            // The field is cleared before releaseAndWait, so callbacks fired during the release
            // fail the identity check in the listener below; the wait blocks the manager thread
            // until release returns.
            player?.let {
                player = null
                it.releaseAndWait()
            }
            regularPlayer?.let {
                it.stop()
                regularPlayer = null
            }

            // Only a true KEY_PLAY_REAL turns music-therapy mode on; a false value leaves the
            // current flag as it is.
            val isReal = params.getBoolean("KEY_PLAY_REAL", false)
            if (isReal) {
                updateMusicTherapyMode(true)
            }
            playFrom = params.getString("KEY_PLAY_FROM", "")
            playMode = params.getInt(
                "KEY_PLAY_MODE",
                2
            )
            playScene = params.getInt("KEY_PLAY_SCENE", 0)
            playDuration = params.getLong("KEY_PLAY_DURATION", 0L)
            // Missing keys fall back to an empty config string and a day-time value of 0.
            val generatorStr = params.getString("KEY_GENERATOR_CONFIG ", "")
            val generatorPara = params.getFloat("KEY_PLAY_DAY_TIME", 0F)
            SDKLog.info(
                "MusicTherapyManager",
                "start playId = $curPlayId mPlayMode = ${playMode}, mPlayScene = $playScene, " +
                        "mPlayDuration = $playDuration, startConfig = $generatorStr"
            )
            // The player gets curPlayId as its id, which its callbacks report back through
            // playerType to playStateChanged.
            player = GeneratePCMPlayer(
                curPlayId,
                UtilContext.getApp(),
            )
            // Every callback first checks that the reporting player is still the current one, then
            // maps the event to a state: prepared 5, start 4, pause 2, resume 7, complete 8, error
            // 9 with the error code, and info to a parameter change.
            player?.setListener(object : GeneratePCMPlayerListener {
                override fun onPrepared(player: GeneratePCMPlayer) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && (switches6[507].toInt() and 1) > 0 &&
                        SwordProxy.proxyOneArg(
                            player,
                            this,
                            60057
                        ).isSupported
                    ) return
                    if (player == MusicTherapyManager.player) {
                        playStateChanged(player.playerType, 5, 0)
                    }
                }

                override fun onInfo(player: GeneratePCMPlayer, param: Bundle) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && (switches6[514].toInt() and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(
                            arrayOf(player, param),
                            this,
                            60113
                        ).isSupported
                    ) return
                    if (player == MusicTherapyManager.player) {
                        playParamChanged(player.playerType, param)
                    }
                }

                override fun onError(player: GeneratePCMPlayer, errorCode: Int) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && ((switches6[509].toInt() shr 4) and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(
                            arrayOf(player, errorCode),
                            this,
                            60077
                        ).isSupported
                    ) return
                    if (player == MusicTherapyManager.player) {
                        playStateChanged(player.playerType, 9, errorCode)
                    }
                }

                override fun onStart(player: GeneratePCMPlayer) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && ((switches6[506].toInt() shr 3) and 1) > 0 &&
                        SwordProxy.proxyOneArg(player, this, 60052).isSupported
                    ) return
                    if (player == MusicTherapyManager.player) {
                        playStateChanged(player.playerType, 4, 0)
                    }
                }

                override fun onPause(player: GeneratePCMPlayer) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && ((switches6[505].toInt() shr 5) and 1) > 0 &&
                        SwordProxy.proxyOneArg(player, this, 60046).isSupported
                    ) return
                    if (player == MusicTherapyManager.player) {
                        playStateChanged(player.playerType, 2, 0)
                    }
                }

                override fun onResume(player: GeneratePCMPlayer) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && ((switches6[509].toInt() shr 1) and 1) > 0 &&
                        SwordProxy.proxyOneArg(player, this, 60074).isSupported
                    ) return
                    if (player == MusicTherapyManager.player) {
                        playStateChanged(player.playerType, 7, 0)
                    }
                }

                override fun onComplete(player: GeneratePCMPlayer) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && ((switches6[508].toInt() shr 1) and 1) > 0 &&
                        SwordProxy.proxyOneArg(player, this, 60066).isSupported
                    ) return
                    if (player == MusicTherapyManager.player) {
                        playStateChanged(player.playerType, 8, 0)
                    }
                }
            })
            // Queues initial state 0 for the new session; it is delivered only after this whole
            // block, including requestPlay, has run.
            playStateChanged(player?.playerType ?: 0, 0, 0)
            player?.setPlayDuration(playDuration)

            // Fade-out length in milliseconds, used later when releasePlayer calls fadeOutRelease.
            player?.setFadeOutTime(1000L)

            val resPath = MusicTherapyResManager.getResDirPath()


            // The generator reads from the resource directory and uses the mode, scene, day-time
            // value and config string taken from this bundle.
            pcmGenerator =
                MusicTherapyPCMGenerator(resPath, playMode, playScene,generatorPara,generatorStr)
            val generator = pcmGenerator
            // Playback is requested only once a generator is attached to the player.
            if (generator != null) {
                player?.setPCMGenerator(generator)
                player?.requestPlay()
            }
        }
    }

    /**
     * Builds a regular session of songs plus white noise, using the same queueing, playId bump and
     * teardown sequence as start.
     */
    fun startRegular(bundle: Bundle) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[610].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(bundle, this, 60887).isSupported
        ) return
        launch {
            val curPlayId = playId.incrementAndGet()
            SDKLog.info("MusicTherapyManager", "startRegular playerId = $curPlayId")
            player?.let {
                player = null
                it.releaseAndWait()
            }
            regularPlayer?.let {
                it.stop()
                regularPlayer = null
            }

            // A missing duration reads as 0.
            val durationTime = bundle.getLong("KEY_PLAY_DURATION")
            val regularPlayInfoList = bundle.getStringArrayList("KEY_SONG_LIST")
            val songList = mutableListOf<RegularPlayInfo>()
            // Each entry is a JSON string parsed into RegularPlayInfo; entries that parse to null
            // are skipped rather than failing the whole start.
            regularPlayInfoList?.forEach { jsonString ->
                val item = GsonHelper.fromJsonString(
                    jsonString, RegularPlayInfo::class.java
                )
                if (item != null) {
                    songList.add(item)
                }
            }
            // Missing lists become empty; an empty volume list still lets the session start.
            val whiteNoiseList = bundle.getStringArrayList("KEY_WHITE_NOISE_LIST") ?: arrayListOf()
            val regularVolumeList = bundle.getFloatArray("KEY_REGULAR_VOLUME_LIST") ?: floatArrayOf()

            // An empty song or white noise list reports error state 9 and no player is built.
            if (songList.isEmpty() || whiteNoiseList.isEmpty()) {
                SDKLog.info("MusicTherapyManager", "startRegular empty")
                playStateChanged(curPlayId, 9, 0)
                return@launch
            }
            // The new player's id is curPlayId, which its callbacks pass back to playStateChanged.
            regularPlayer = MusicTherapyRegularPlayer(
                curPlayId,
                songList,
                whiteNoiseList,
                regularVolumeList,
                durationTime
            )
            // These callbacks do no identity check on the player; stale events are dropped only by
            // the playId comparison in playStateChanged and playParamChanged. The state numbers
            // are the same as for the PCM player.
            regularPlayer?.setListener(object : MusicTherapyRegularPlayerListener {

                override fun onPause(id: Int) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && ((switches6[545].toInt() shr 1) and 1) > 0 &&
                        SwordProxy.proxyOneArg(id, this, 60362).isSupported
                    ) return
                    playStateChanged(id, 2, 0)
                }

                override fun onStart(id: Int) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && ((switches6[545].toInt() shr 7) and 1) > 0 &&
                        SwordProxy.proxyOneArg(id, this, 60368).isSupported
                    ) return
                    playStateChanged(id, 4, 0)
                }

                override fun onPrepared(id: Int) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && (switches6[546].toInt() and 1) > 0 &&
                        SwordProxy.proxyOneArg(id, this, 60369).isSupported
                    ) return
                    playStateChanged(id, 5, 0)
                }

                override fun onInfo(id: Int, param: Bundle) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && (switches6[547].toInt() and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(
                            arrayOf(id, param),
                            this,
                            60377
                        ).isSupported
                    ) return
                    playParamChanged(id, param)
                }

                override fun onError(id: Int, errorCode: Int) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && ((switches6[546].toInt() shr 6) and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(
                            arrayOf(id, errorCode),
                            this,
                            60375
                        ).isSupported
                    ) return
                    playStateChanged(id, 9, errorCode)
                }

                override fun onComplete(id: Int) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && ((switches6[546].toInt() shr 1) and 1) > 0 &&
                        SwordProxy.proxyOneArg(id, this, 60370).isSupported
                    ) return
                    playStateChanged(id, 8, 0)
                }

                override fun onResume(id: Int) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && ((switches6[546].toInt() shr 2) and 1) > 0 &&
                        SwordProxy.proxyOneArg(id, this, 60371).isSupported
                    ) return
                    playStateChanged(id, 7, 0)
                }
            })
            SDKLog.info("MusicTherapyManager", "startRegular play")
            regularPlayer?.play()
        }
    }

    /**
     * 动态更新 player 的变量，比如 play_duration
     */
    fun updateParameters(params: Bundle) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[607].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(params, this, 60860).isSupported
        ) return
        // Applies changes to the live session on the manager thread; with no session, the duration
        // is updated only if it differs from 0, and nothing else happens.
        launch {
            // 更新播放时长
            if (params.containsKey("KEY_PLAY_DURATION")) {
                val newPlayDuration = params.getLong(
                    "KEY_PLAY_DURATION",
                    0
                )
                // The current duration is taken from the regular player first, then the PCM
                // player, else 0. The fields are only written when the new value differs; for
                // example, sending 600000 while the player already holds 600000 changes nothing.
                val curPlayDuration = regularPlayer?.getPlayDuration() ?: player?.playDuration ?: 0L
                if (curPlayDuration != newPlayDuration) {
                    playDuration = newPlayDuration
                    // The new duration goes to the regular player when there is one, and falls
                    // back to the PCM player only when there is no regular player.
                    regularPlayer?.updatePlayDuration(playDuration) ?: player?.setPlayDuration(
                        playDuration
                    )
                }
            }

            // 普通模式下音量大小调节
            if (regularPlayer != null) {
                // Volumes apply only to a regular session; with a PCM session the generator config
                // is updated instead, and a bundle carrying both keys uses only the one matching
                // the active player.
                if (params.containsKey("KEY_REGULAR_VOLUME_LIST")) {
                    val regularVolumeList = params.getFloatArray("KEY_REGULAR_VOLUME_LIST")
                    regularVolumeList?.let {
                        regularPlayer?.updateVolumes(it)
                    }
                }
            } else {
                player?.let {
                    if (params.containsKey("KEY_GENERATOR_CONFIG ")){
                        val generatorStr = params.getString("KEY_GENERATOR_CONFIG ", "")
                        it.updateGeneratorConfig(generatorStr)
                    }
                }
            }
        }
    }

    /**
     * The membership check and the add run together on the manager thread, so adding the same
     * listener twice keeps one entry.
     */
    fun addStateListener(stateListener: MusicTherapyStateListener) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[586].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(
                stateListener,
                this,
                60692
            ).isSupported
        ) return
        launch {
            if (!stateListeners.contains(stateListener)) {
                stateListeners.add(stateListener)
            }
        }
    }

    fun removeStateListener(stateListener: MusicTherapyStateListener) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[590].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(
                stateListener,
                this,
                60726
            ).isSupported
        ) return
        // Queued like the add, so a remove called right after an add still runs after it.
        launch {
            stateListeners.remove(stateListener)
        }
    }

    /**
     * 单独设置某一个音源的音量
     */
    fun setVolume(id: Int, volume: Float) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[610].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(id, volume),
                this,
                60888
            ).isSupported
        ) return
        // Only a regular session supports per-source volume; with no regular player the call just
        // logs.
        launch {
            regularPlayer?.setVolume(
                id, volume
            ) ?: SDKLog.info(
                "MusicTherapyManager",
                "setVolume error"
            )
        }
    }

    /**
     * Receives events for the current session only. Both methods are called on the manager thread
     * and carry the session id that produced the event.
     */
    interface MusicTherapyStateListener {

        /**
         * @param id 唯一的session id
         * @param state 播放状态回调
         * @param code 如果是错误状态的回调，返回错误码
         */
        fun onStateChanged(id: Int, state: Int, code: Int)

        /**
         * 参数变化时的通知
         */
        fun onParamChanged(id: Int, param: Bundle)
    }
    // endregion
}
