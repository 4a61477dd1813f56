/*
 * Pages through a playlist in the background, first backward from the current position and then
 * forward, handing each loaded page to a callback. fetchRestPlayList cancels any earlier job and
 * launches fetchRestPlayListLogic, which collects playlistFlow. That flow repeatedly calls
 * fetchUpPage and then fetchDownPage, which read offsets, page size and stop conditions from an
 * IPlayListAbility. Each emitted page is tagged 1 for the backward pass or 2 for the forward pass.
 * The only mutable state is fetchJob, so starting a new fetch replaces the previous one.
 */
package com.tencent.qqmusiccar.v2.utils.music.playlist

import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.v2.utils.music.data.PlayListResp
import com.tencent.qqmusiccommon.util.MLogEx
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * 播放列表获取器
 * 负责处理歌曲加载逻辑
 */
class PlayListFetcher {

    companion object {}

    /**
     * Holds the one running fetch; it is replaced by fetchRestPlayList and cancelled by
     * cancelFetch.
     */
    private var fetchJob: Job? = null

    /**
     * Base context for fetch jobs: background dispatcher, a SupervisorJob so one failing child
     * does not cancel others, and a handler that logs uncaught exceptions.
     */
    private val fetchContext = CoroutineScope(
        Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, e ->
            MLogEx.getOptimizePlaylist().errorWithMessage("PlayListFetcher", "coroutineException. ", e)
        }).coroutineContext


    /**
     * 获取上一批次
     */
    suspend fun fetchUpPage(
        ability: IPlayListAbility
    ): PlayListResp {
        // When isEnabled() is true there is nothing to load backward, so a code-0 empty response
        // is built instead of calling loadPlayList.
        return if (ability.isEnabled()) {
            PlayListResp(emptyList(), 0).apply {
                customCode = 0
                customErrorMsg = "success"
                customTimestamp = System.currentTimeMillis()
            }
        } else {
            // Page size is capped by the current position so the window never starts before offset
            // 0; e.g. page size 50 at position 30 loads offset 0, count 30, while at position 120
            // it loads offset 70, count 50.
            val count = min(ability.getDefaultPageSize(), ability.getCurrentPosition())
            val newOffsetPrev = max(0, ability.getCurrentPosition() - count)
            ability.loadPlayList(newOffsetPrev, count) ?: PlayListResp(emptyList(), newOffsetPrev) // no page: an unset (failed) response
        }
    }

    /**
     * 获取下一批次
     */
    suspend fun fetchDownPage(ability: IPlayListAbility): PlayListResp {
        // Mirrors the backward guard: once isFinished() is true, no request is made.
        return if (ability.isFinished()) {
            PlayListResp(emptyList(), 0).apply {
                customCode = 0
                customErrorMsg = "success"
                customTimestamp = System.currentTimeMillis()
            }
        } else {
            ability.loadPlayList(ability.getNextOffset(), ability.getDefaultPageSize()) ?: PlayListResp(emptyList(), ability.getNextOffset()) // no page: an unset (failed) response
        }
    }

    /**
     * 先向上、再向下分页获取播放列表的数据流
     */
    private fun playlistFlow(ability: IPlayListAbility): Flow<Pair<PlayListResp, Int>> {
        return flow {
            var totalFetched = 0
            var failedCount = 0
            val maxAmount = UniteConfig.getPlayListFetchUpDown()
            // Both counters are still zero here, so only isEnabled() decides entry. The loop emits
            // each successful page tagged 1, counts failures cumulatively rather than
            // consecutively, waits 200 ms between requests and stops on isEnabled(), maxAmount
            // songs fetched, or the third failure; e.g. maxAmount 200 with 50-song pages emits
            // four pages.
            if (!ability.isEnabled() && totalFetched < maxAmount && failedCount < 3) {
                var nextPageResp = fetchUpPage(ability)
                while (true) {
                    if (nextPageResp.isSuccess()) {
                        totalFetched += nextPageResp.songList.size
                        emit(nextPageResp to 1)
                    } else {
                        failedCount += 1
                    }
                    delay(200)
                    if (ability.isEnabled() || totalFetched >= maxAmount || failedCount >= 3) break
                    nextPageResp = fetchUpPage(ability)
                }
            }

            // Resetting gives the forward pass its own budget of maxAmount songs and three
            // failures.
            totalFetched = 0
            failedCount = 0
            // Same loop shape as the backward pass, but pages are tagged 2 and isFinished() ends
            // it.
            if (!ability.isFinished() && totalFetched < maxAmount && failedCount < 3) {
                var nextPageDownResp = fetchDownPage(ability)
                while (true) {
                    if (nextPageDownResp.isSuccess()) {
                        totalFetched += nextPageDownResp.songList.size
                        emit(nextPageDownResp to 2)
                    } else {
                        failedCount += 1
                    }
                    delay(200)
                    if (ability.isFinished() || totalFetched >= maxAmount || failedCount >= 3) break
                    nextPageDownResp = fetchDownPage(ability)
                }
            }
        }.catch { e ->
            MLogEx.getOptimizePlaylist().errorWithMessage(
                "PlayListFetcher",
                "flow catch, uncaught exception.",
                e
            )
        }
    }

    /**
     * 启动协程获取剩余播放列表
     */
    fun fetchRestPlayList(
        context: CoroutineContext,
        playList: IPlayListAbility,
        callback: (response: PlayListResp, nextPos: Int) -> Unit,
        complete: () -> Unit
    ) {
        // Cancelling first keeps at most one fetch job in flight through this instance.
        cancelFetch()
        // The caller's context is added after fetchContext, so its elements, such as a dispatcher,
        // override the defaults.
        fetchJob = CoroutineScope(fetchContext + context).launch {
            fetchRestPlayListLogic(
                playList,
                callback,
                complete
            )
        }
    }

    /**
     * 具体获取逻辑
     */
    suspend fun fetchRestPlayListLogic(
        playListAbility: IPlayListAbility,
        onFetch: (response: PlayListResp, nextPos: Int) -> Unit,
        onComplete: () -> Unit
    ) {
        MLogEx.getOptimizePlaylist().debug(
            "PlayListFetcher",
            "[fetchRestPlayList] start fetch rest play list: " +
                    "0x${playListAbility.hashCode().toString(16)}, total: ${playListAbility.getTotalCount()}, " +
                    "upCur: ${playListAbility.getCurrentPosition()}, downCur: ${playListAbility.getNextOffset()}"
        )

        playlistFlow(playListAbility)
            .onEach {
                // yield() checks for cancellation, so a cancelled fetch delivers no further page
                // to onFetch.
                yield()
                onFetch(it.first, it.second)
            }
            .onCompletion {
                MLogEx.getOptimizePlaylist().info(
                    "PlayListFetcher", "[fetchRestPlayList] fetch done."
                )
                // onCompletion runs on normal end, on an exception or on cancellation, so
                // onComplete is reached in each of these cases.
                onComplete()
            }
            .conflate()
            .catch { c ->
                MLogEx.getOptimizePlaylist().infoFormatted(
                    "PlayListFetcher",
                    "[fetchRestPlayList] " + "exception. ${c.message}",
                    c
                )
                // onComplete is not called here: onCompletion above sits upstream of this catch
                // and has already run for any exception that reaches it.
            }.collect()
    }

    /**
     * 取消获取
     */
    fun cancelFetch() {
        // Only cancels; fetchJob keeps the reference until the next fetchRestPlayList replaces it.
        fetchJob?.cancel()
    }
}
