package com.tencent.qqmusiccar.v2.utils.music.engine

import com.tencent.qqmusiccar.business.userdata.SpecialFolderManager
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.engine.interceptor.FetchSongListEntranceInterceptor
import com.tencent.qqmusiccar.v2.utils.music.engine.interceptor.IPlaySongInterceptor
import com.tencent.qqmusiccar.v2.utils.music.engine.interceptor.NoNetWorkLocalSongFilterInterceptor
import com.tencent.qqmusiccar.v2.utils.music.engine.interceptor.NoNetWorkSongCheckInterceptor
import com.tencent.qqmusiccar.v2.utils.music.engine.interceptor.PersonalRadioInterceptor
import com.tencent.qqmusiccar.v2.utils.music.engine.interceptor.PlayBlockInterceptor
import com.tencent.qqmusiccar.v2.utils.music.engine.interceptor.PlayQualityRestInterceptor
import com.tencent.qqmusiccar.v2.utils.music.engine.interceptor.PlaySongInterceptor
import com.tencent.qqmusiccar.v2.utils.music.engine.interceptor.PreCheckArgsInterceptor
import com.tencent.qqmusiccar.v2.utils.music.engine.interceptor.SafeAnchorInterceptor
import com.tencent.qqmusiccar.v2.utils.music.engine.interceptor.SameSongListInterceptor
import com.tencent.qqmusiccar.v2.utils.music.engine.interceptor.TrafficLimitInterceptor
import com.tencent.qqmusiccar.v2.utils.music.engine.module.PlayExtraInfoModule
import com.tencent.qqmusiccommon.util.MLogEx
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object PlaySongEngine {

    /**
     * SupervisorJob keeps one failed launch from cancelling the whole scope. Uncaught exceptions
     * are only logged.
     */
    private val scope = CoroutineScope(
        Dispatchers.Default + SupervisorJob() +
                CoroutineExceptionHandler { coroutineContext, throwable ->
                    MLogEx.getOptimizePlaylist().errorWithMessage(tag = "PlaySongEngine", message = "EngineScope exception.", throwable = throwable)
                }
    )

    private var blockingJob: Job? = null

    /**
     * 取消当前的播放任务和上一次的 block 任务，然后在引擎作用域内执行 block
     */
    fun runBlockingInEngine(block: suspend () -> Unit) {
        synchronized(this) {
            playJob?.cancel()
            blockingJob?.cancel()
            blockingJob = scope.launch {
                block()
            }
        }
    }

    private var playJob: Job? = null

    fun startPlay(originPlayArgs: PlayArgs) {
        synchronized(this) {
            val previousJob = playJob
            // 先记录新的播放任务，等上一个播放任务结束后再开始播放
            playJob = scope.launch {
                // Waits for the previous play job to finish or be cancelled first, so plays run one
                // after another instead of overlapping.
                previousJob?.join()
                // If the folder data is not ready, this only logs a warning and playback still
                // goes ahead.
                if (!SpecialFolderManager.getInstance().isReady()) {
                    MLogEx.getPlayer().warn("PlaySongEngine", "lastPlayList is not load, start play new songList.")
                }
                originPlayArgs.play()
            }.also { job -> job.invokeOnCompletion { cause -> if (cause != null) previousJob?.cancel() } }
        }
    }

    /**
     * The interceptors a play request runs through, in order: the start song is taken from the
     * start position, a second start within 200 ms is dropped, a request for the list already
     * playing only pauses/resumes it, the traffic limit is checked (the personal radio is exempt
     * from it, so it stands before the radio), the personal radio (type 5) is handed to the player
     * at once (it restores the quality itself, as the quality step after it never runs for it),
     * the list's songs are fetched (when the request's chain config asks for it), with no network
     * a list with no downloaded song stops and the rest is narrowed to the downloaded ones, a
     * request with nothing to play stops with a tip, the quality asked for is set, and the last
     * one hands the songs to the player.
     */
    fun buildInterceptors(): ArrayList<IPlaySongInterceptor> {
        return arrayListOf(
            PreCheckArgsInterceptor(),
            SafeAnchorInterceptor(),
            SameSongListInterceptor(),
            TrafficLimitInterceptor(),
            PersonalRadioInterceptor(),
            FetchSongListEntranceInterceptor(),
            NoNetWorkSongCheckInterceptor(),
            NoNetWorkLocalSongFilterInterceptor(),
            PlayBlockInterceptor(),
            PlayQualityRestInterceptor(),
            PlaySongInterceptor(PlayExtraInfoModule())
        )
    }

    /** Runs [block] in the engine scope, cancelling the running play task first. */
    fun runPlayTask(block: suspend () -> Unit) {
        runBlockingInEngine(block)
    }

    /** Launches [block] in the engine scope. */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(block = block)
    }

    fun execute(playArgs: PlayArgs) {
        startPlay(playArgs)
    }

    fun play(playArgs: PlayArgs) {
        startPlay(playArgs)
    }

    fun playByArgs(playArgs: PlayArgs) {
        startPlay(playArgs)
    }

    fun playSongs(playArgs: PlayArgs) {
        startPlay(playArgs)
    }

    fun playSong(playArgs: PlayArgs) {
        startPlay(playArgs)
    }

    /** Plays the list from the position of its session song (see [PlayArgs.sessionId]) when set. */
    fun playListByFilePosition(playArgs: PlayArgs) {
        startPlay(playArgs)
    }
}
