/*
 * Loads batches of playable songs on a background coroutine and hands them back on the main thread
 * through a callback, reporting start, success and error to an optional listener. load makes up to
 * three fetch attempts. Each attempt is throttled, picks its source by device type and waits on a
 * blocking call, and songs that cannot play are dropped. A volatile state flag shared by load,
 * cancel and isLoadNext keeps one fetch in flight at a time. loadMore fetches only when isLoadNext
 * sees the player near the end of a shuffled list, while startOver cancels any running fetch
 * first.
 */
package com.tencent.qqmusic.qplayer.core.player

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.utils.Utils
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.core.player.IMusicLoader
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.SongListItem
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusiccommon.util.ApnManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class MusicRadioLoader : IMusicLoader<Pair<SongListItem, List<SongInfo>>> {

    /**
     * Optional; every callback made through it is skipped while it is null.
     */
    var listener: IMusicLoader.Listener? = null

    /**
     * 电台type
     */
    @Volatile
    var radioId = ""

    /**
     * 获取数据的阈值
     */
    private var preloadThreshold = 3

    /**
     * Set at the start of each load and used only as an identifier in log lines.
     */
    private var startTimeMillis: Long = 0

    /**
     * Handle of the running background fetch, kept so cancel can stop it; cleared on success.
     */
    private var loadJob: Job? = null

    @Volatile
    private var state: IMusicLoader.State = IMusicLoader.State.Idle

    /**
     * Reports error code -1 to the listener, with an empty type when none is given, then passes
     * null to the callback so the caller still gets an answer.
     */
    private fun failLoad(type: String?, action: (Pair<SongListItem, List<SongInfo>>?) -> Unit) {
        listener?.onLoadError(type.orEmpty(), -1, Exception("加载失败(-1)"))
        action.invoke(null)
    }

    private fun load(action: (Pair<SongListItem, List<SongInfo>>?) -> Unit) {
        // Overlapping calls are dropped, not queued, so their callback is never invoked.
        if (state == IMusicLoader.State.Loading) {
            MLog.i(TAG, "[load] MusicRadioLoader has been loading")
            return
        }
        // Without network, the failure is reported at once on the caller's thread and no job is
        // launched.
        if (!ApnManager.isNetworkAvailable()) {
            failLoad(radioId, action)
            MLog.i(TAG, "[load] PLAY_ERR_NONETWORK")
            return
        }
        startTimeMillis = System.currentTimeMillis()
        // State is set to Loading before the background block is launched, so a second load call
        // made before it runs stops at the Loading check.
        state = IMusicLoader.State.Loading
        loadJob = NetworkClient.launchOnBg {
            withContext(Dispatchers.Main) {
                listener?.onLoadStart(radioId)
            }
            var curLoadCount = 0
            val maxLoadCount = 3
            val delayRetryTime = 5000L
            val waitIntervalShortTime = 200L
            val waitIntervalLongTime = 1000L
            while (curLoadCount < maxLoadCount) {
                // When throttled under the "loadRadio" key with a 500 ms window, waits 500 ms
                // before fetching.
                if (Utils.isThrottled("loadRadio", 500)) {
                    delay(500)
                }
                // Waits for the asynchronous fetch to answer. A successful song list is wrapped
                // with an empty SongListItem, and an error keeps its ret, subRet and message.
                val result = Global.getOpenApi().blockingGet<Pair<SongListItem, List<SongInfo>>> { resp ->
                    val onSongs: (OpenApiResponse<List<SongInfo>>) -> Unit = { response ->
                        if (response.isSuccess()) {
                            val data = response.data ?: emptyList()
                            resp(OpenApiResponse.success(Pair(SongListItem(), data)))
                        } else {
                            resp(
                                OpenApiResponse.error(
                                    response.ret,
                                    response.subRet,
                                    response.errorMsg
                                )
                            )
                        }
                    }
                    // Device type 1 fetches by radio id, and a non-numeric id becomes 0; other
                    // device types fetch personal recommendations.
                    if (Global.getInitConfig().getDeviceType() == 1) {
                        fetchSongOfPublicRadio(radioId.toIntOrNull() ?: 0, 6, onSongs)
                    } else {
                        fetchPersonalRecommendSong(0, onSongs)
                    }
                }
                val data = result.data
                val songs = data?.second?.filter {
                    it.canPlay()
                }
                MLog.i(TAG, "[load] id:$startTimeMillis,load radio $curLoadCount，songSize:${songs?.size}")
                // An empty batch waits before the next attempt: 1000 ms if the request succeeded,
                // 10000 ms if it failed with no network, and 5000 ms if it failed otherwise.
                if (songs.isNullOrEmpty()) {
                    val delayTime = if (result.isSuccess) {
                        waitIntervalLongTime
                    } else if (!ApnManager.isNetworkAvailable()) {
                        delayRetryTime * 2
                    } else {
                        delayRetryTime
                    }
                    delay(delayTime)
                } else {
                    // Two or more playable songs end the loop. Idle is set before the callback, so
                    // that callback may start a new load.
                    if (songs.size > 1) {
                        state = IMusicLoader.State.Idle
                        loadJob = null
                        withContext(Dispatchers.Main) {
                            action.invoke(data)
                            listener?.onLoadSuccess(radioId)
                        }
                        return@launchOnBg
                    } else {
                        withContext(Dispatchers.Main) {
                            action.invoke(data)
                        }
                        MLog.i(TAG, "[load] not enough songs,retry get")
                        delay(waitIntervalShortTime)
                    }
                }
                curLoadCount++
            }
            // After three attempts without two playable songs, the failure is reported on the main
            // thread and the callback gets null.
            state = IMusicLoader.State.Idle
            withContext(Dispatchers.Main) {
                failLoad(radioId, action)
            }
        }
    }

    /**
     * Resets state to Idle before cancelling, so a following load is not blocked while the job
     * unwinds.
     */
    fun cancel() {
        if (loadJob != null) {
            MLog.i(TAG, "[cancel] $startTimeMillis")
            state = IMusicLoader.State.Idle
            loadJob?.cancel()
        }
    }

    /**
     * Clears the radio id and the log identifier after stopping any fetch.
     */
    fun destroy() {
        MLog.i(TAG, "[destroy]")
        cancel()
        startTimeMillis = 0L
        radioId = ""
    }

    /**
     * Example: with 10 songs and a threshold of 3, a load is due once the current index reaches 7,
     * but only in shuffle mode and with a non-empty list. Exceptions are logged and the answer is
     * false.
     */
    override fun isLoadNext(): Boolean {
        try {
            if (state == IMusicLoader.State.Loading) {
                MLog.i(TAG, "MusicRadioLoader has been loading")
                return false
            }
            val playPos = MusicPlayerHelper.getInstance().currentIndex
            val size = MusicPlayerHelper.getInstance().playListCopy.size
            val isRadioPlay = MusicPlayerHelper.getInstance().isPlayModeShuffle
            val isRadioLoad = (playPos >= size - preloadThreshold) && isRadioPlay && size > 0
            MLog.i(TAG, "isLoadNext:$isRadioLoad,playPos:$playPos,size:$size,radio:$isRadioPlay")
            if (isRadioLoad) {
                return true
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/MusicRadioLoader", "isLoadNext")
            MLog.e(TAG, " E : ", e)
        }
        return false
    }


    /**
     * Null results are logged and not passed on, so the caller only hears about successful
     * batches.
     */
    override fun loadMore(action: (Pair<SongListItem, List<SongInfo>>?) -> Unit) {
        if (isLoadNext()) {
            MLog.i(TAG, "[loadMore]")
            load {
                if (it != null) {
                    action.invoke(it)
                } else {
                    MLog.e(TAG, "$radioId loadMore error -> data is Null")
                }
            }
        }
    }

    /**
     * Unlike loadMore, this always fetches and passes null through to the caller on failure.
     */
    override fun startOver(action: (Pair<SongListItem, List<SongInfo>>?) -> Unit) {
        MLog.i(TAG, "[startOver]")
        cancel()
        load {
            if (it != null) {
                action.invoke(it)
            } else {
                action.invoke(null)
                MLog.e(TAG, "$radioId startOver error -> data is Null")
            }
        }
    }

    companion object {
        private const val TAG = "MusicRadio@Loader"
    }
}
