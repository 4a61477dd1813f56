/*
 * Keeps an in-memory map from song id to saved playback progress for long audio, and uses it to
 * resume playback where the listener stopped. loadLongRadioPlayInfo fills the map from
 * LongRadioPlayInfoRepository. saveLongRadioPlayInfo turns player events into a position and a
 * completed flag, writes them to the map, hands them to the repository on a single background
 * thread, and publishes the song on playEvents. The percent and completion queries read only the
 * map, so they reflect the latest save even before it has been persisted. seekToLastProgress uses
 * the same map to move the player back to the stored position.
 */
package com.tencent.qqmusiccar.v2.data.longradio

import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.common.db.room.ApkRoomDataBase
import com.tencent.qqmusic.common.player.LastProgressHelper
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.PlayerSongSkipIntroManager
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager
import com.tencent.qqmusiccar.v2.db.longradio.LastProgressData
import com.tencent.qqmusiccar.v2.ext.isLongAudio
import com.tencent.qqmusiccar.v3.network.OpenApiSDKHelper
import com.tencent.qqmusiccommon.room.entity.toSongInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 长音频续播助手类：记录长音频的播放进度等播放信息，用于继续播放时恢复到上次的播放位置
 */
object LongRadioContinuationHelper {

    private const val TAG = "LongRadioContinuationHelper"

    /**
     * Builds the record that saveLongRadioPlayInfo adjusts and stores; a null result ends the save
     * with nothing written.
     */
    private val playInfoGenerator = ContinuationPlayInfoGenerator()
    /**
     * Posted true when resolvePlayableSong substitutes
     * ContinuationPlayInfoGenerator.pendingSongInfo; nothing in this object sets it back to false.
     */
    private val restoreFlagLiveData = MutableLiveData(false)
    /**
     * Shared by every query method, written by both saves and the IO-thread load, hence a
     * concurrent map. An entry with playTime 0 still counts for hasProgress.
     */
    private val progressMap = ConcurrentHashMap<Long, ProgressInfo>()
    /**
     * A single thread keeps repository writes in the order saveLongRadioPlayInfo submitted them.
     */
    private val saveExecutor = Executors.newSingleThreadExecutor()

    // 播放事件状态（重新进入相同歌曲时也能触发订阅者更新）
    private val playEventState = MutableStateFlow<Pair<SongInfo?, Long>>(
        Pair(null, System.currentTimeMillis())
    )
    /**
     * Collectors receive the current pair first, which is (null, start time) until the first
     * accepted save.
     */
    val playEvents: SharedFlow<Pair<SongInfo?, Long>> = playEventState.asSharedFlow()

    /**
     * playTime is in milliseconds of the same scale as durationMs(). modifyTime is compared with
     * the load start time in loadLongRadioPlayInfo, and isComplete forces the percentage to 100.
     */
    data class ProgressInfo(
        val playTime: Long,
        val modifyTime: Long,
        val isComplete: Boolean
    )

    /**
     * 在最近播放中查找该长音频专辑，返回上次播放的歌曲 id，找不到或出错时返回 -1
     */
    @JvmStatic
    suspend fun fetchLastPlayedLongRadioSongId(albumId: Long): Long {
        return try {
            // Both lookups run on the IO dispatcher. Null results are dropped, and the dissId
            // lookup is checked before the podcast lookup, so the first folder whose id matches
            // wins.
            val longAudioAlbum: FolderInfo? = withContext(Dispatchers.IO) {
                listOfNotNull(
                    SimpleRecentPlayListManager.getInstance().getFolderByDissId(albumId),
                    SimpleRecentPlayListManager.getInstance().getPodcastFolder(albumId)
                ).firstOrNull { it.getId() == albumId }
            }
            // If neither lookup matched, the result is -1, the same value an exception gives.
            longAudioAlbum?.songId ?: -1L
        } catch (e: Exception) {
            MLog.e(TAG, "[fetchLastPlayedLongRadioSongId] exception.", e)
            -1L
        }
    }

    /**
     * A null list yields an empty map; if a song id appears twice, the later row overwrites the
     * earlier one.
     */
    private fun toProgressMap(list: List<LastProgressData>?): ConcurrentHashMap<Long, ProgressInfo> {
        val result = ConcurrentHashMap<Long, ProgressInfo>()
        list?.forEach { data ->
            result[data.songId] = ProgressInfo(
                playTime = data.playTime,
                modifyTime = data.modifyTime,
                isComplete = data.isComplete
            )
        }
        return result
    }

    /**
     * 解析可播放的歌曲信息。
     * 若传入歌曲不是长音频，则在事件为 8 时尝试生成续播歌曲。
     */
    private fun resolvePlayableSong(songInfo: SongInfo, event: Int): SongInfo? {
        var result: SongInfo? = null
        try {
            // Long audio passes through unchanged regardless of the event.
            result = songInfo.takeIf { it.isLongAudio() }

            if (result == null && event == 8) {
                // The pending song may itself be null, in which case the save is dropped, yet the
                // restore flag below is still posted.
                result = ContinuationPlayInfoGenerator.pendingSongInfo
                restoreFlagLiveData.postValue(true)
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }

        return result
    }

    /**
     * 获取进度信息。
     */
    fun getProgressInfo(songInfo: SongInfo): ProgressInfo? {
        return progressMap[songInfo.getSongId()]
    }

    /**
     * 根据歌曲 id 获取进度百分比。
     */
    fun getProgressPercent(songId: Long): Int {
        // Tries the local Room song table first and only falls back to the network request when no
        // row exists. runBlocking blocks the calling thread until that request returns, and any
        // exception yields 0 percent.
        val songInfo: SongInfo? = try {
            ApkRoomDataBase.getDatabase().apkSongDao
                .getSongById(songId)?.toSongInfo() ?: runBlocking {
                OpenApiSDKHelper.getSongListById(listOf(songId)).firstOrNull()
            }
        } catch (e: Exception) {
            null
        }
        return songInfo?.let { getProgressPercent(it) } ?: 0
    }

    /**
     * 获取进度百分比
     */
    fun getProgressPercent(songInfo: SongInfo): Int {
        // Integer percentage of duration, e.g. 30000 ms played of 120000 ms gives 25. A zero
        // duration gives 0.
        if (songInfo.durationMs() <= 0) return 0
        // The multiplication happens on Long before dividing, so large positions do not truncate
        // early.
        var res = if (getProgressInfo(songInfo) != null) {
            (getProgressInfo(songInfo)!!.playTime * 100 / songInfo.durationMs()).toInt()
        } else {
            0
        }
        // The completed flag overrides the computed value, even when playTime was reset to 0 on
        // completion.
        if (getProgressInfo(songInfo)?.isComplete == true) {
            res = 100
        }
        // A started song never reads as 0 percent: 500 ms of 120000 ms computes to 0 and is raised
        // to 1.
        if (res == 0) {
            if (getProgressInfo(songInfo) != null) {
                if (getProgressInfo(songInfo)!!.playTime <= 0) {
                    res = 0
                } else {
                    res = 1
                }
            }
        }
        // A stored position past the duration, e.g. 130000 of 120000 (108), is reported as 0.
        if (res > 100) {
            res = 0
        }
        return res
    }

    /**
     * 是否是已播过但未播完的长音频。
     */
    fun isPartiallyPlayed(songInfo: SongInfo): Boolean {
        if (songInfo.durationMs() <= 0) {
            return false
        }
        if (songInfo.isLongAudio() && hasProgress(songInfo)) {
            var progress = getProgressInfo(songInfo)?.playTime ?: 0
            val percent = getProgressPercent(songInfo)
            // Percent 100 (complete) and 0 (no real progress) are both excluded, and the position
            // must also be below the duration.
            if (percent in 1..99 && progress < songInfo.durationMs()) {
                return true
            }
        }
        return false
    }

    /**
     * 是否存在进度
     */
    fun hasProgress(songInfo: SongInfo): Boolean {
        var res = false
        if (progressMap.containsKey(songInfo.getSongId())) {
            res = true
        }
        return res
    }

    /**
     * 判断已经听完
     */
    fun isComplete(songInfo: SongInfo): Boolean {
        // A song with no entry counts as not complete.
        return getProgressInfo(songInfo)?.isComplete ?: false
    }

    /**
     * 获取恢复标志位
     */
    fun getRestoreFlagLiveData(): MutableLiveData<Boolean> {
        return restoreFlagLiveData
    }

    /**
     * 将保存的长音频播放进度加载到缓存map中
     */
    fun loadLongRadioPlayInfo() {
        // Each call launches a fire-and-forget coroutine in a fresh scope and returns at once;
        // failures are only logged.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Captured before reading the repository, so map entries written by saves during
                // the read carry a later modifyTime and survive the removal below.
                val loadStart = System.currentTimeMillis()
                val list = LongRadioPlayInfoRepository.getAllLongRadioPlayInfo()
                // Removing older entries and adding loaded ones are two steps, so concurrent readers
                // can briefly see a partial map. Entries saved while loading are kept.
                progressMap.values.removeAll { it.modifyTime < loadStart }
                toProgressMap(list).forEach { (id, info) -> progressMap.putIfAbsent(id, info) }
            } catch (e: Exception) {
                MLog.e(TAG, e)
            }
        }
    }

    /**
     * 根据播放事件记录长音频的播放进度
     */
    fun saveLongRadioPlayInfo(songInfo: SongInfo?, event: Int, playTime: Long, modifyTime: Long) {
        if (songInfo == null) return

        val validSongInfo = resolvePlayableSong(songInfo, event) ?: return
        // Only these events are handled; any other event, or a song that is not long audio,
        // returns without touching the map, the repository or playEvents.
        if (validSongInfo.isLongAudio() && (event == 4 ||
                    event == 5 ||
                    event == 7 ||
                    event == 61 ||
                    event == 8 ||
                    event == 6)) {
            val playInfoData = playInfoGenerator.createDataSource(     // 生成播放信息数据
                validSongInfo,
                event,
                playTime,
                modifyTime
            ) ?: return
            // Keeps the position as received, so the checks and logs below still see it after
            // playInfoData.playTime is overwritten.
            val storePlayTime = playInfoData.playTime
            val isCompleted: Boolean
            when (event) {
                4 -> {
                    // Positions under 500 ms are stored as 0, e.g. 300 becomes 0, so
                    // seekToLastProgress later does no seek.
                    if (storePlayTime < 500) {
                        playInfoData.playTime = 0
                    }
                    MLog.d(
                        TAG,
                        "[progress restore] song start = $storePlayTime"
                    )
                    isCompleted = false
                }

                5 -> {
                    // Out of range pause positions abandon the whole save, leaving the previous
                    // entry in place.
                    if (storePlayTime < 0 || storePlayTime > playInfoData.songInfo.durationMs()) {
                        MLog.d(
                            TAG,
                            "[progress restore] song pause pos invalid = $storePlayTime，" +
                                    " song duration: ${playInfoData.songInfo.durationMs()}"
                        )
                        return
                    }
                    MLog.d(
                        TAG,
                        "[progress restore] song pause = $storePlayTime"
                    )
                    // Compares scaled values instead of dividing, so 99500 of 100000 gives 9950000
                    // > 9900000, which counts as complete and is stored at position 0.
                    if (storePlayTime * 100 > playInfoData.songInfo.durationMs() * 99) {
                        playInfoData.playTime = 0
                        isCompleted = true
                        MLog.i(
                            TAG,
                            "[progress restore] song pause = $storePlayTime, complete = true"
                        )
                    } else {
                        isCompleted = false
                    }
                }

                6, 8 -> {
                    // A song already marked complete in the map stays complete at position 0;
                    // otherwise the position must lie strictly between 0 and the duration or the
                    // save is dropped.
                    if (isComplete(playInfoData.songInfo)) {
                        playInfoData.playTime = 0
                        isCompleted = true
                        MLog.d(
                            TAG,
                            "[progress restore] song change natural = $storePlayTime, " +
                                    "complete = true"
                        )
                    } else {
                        if (storePlayTime <= 0 || storePlayTime >= playInfoData.songInfo.durationMs()) {
                            MLog.d(
                                TAG,
                                "[progress restore] song change pos invalid = $storePlayTime"
                            )
                            return
                        }
                        isCompleted = false
                        MLog.d(
                            TAG,
                            "[progress restore] song change manual = $storePlayTime"
                        )
                    }
                }

                7 -> {
                    // Completion keeps whatever position createDataSource produced rather than
                    // resetting it.
                    isCompleted = true
                    MLog.d(
                        TAG,
                        "[progress restore] song complete = " +
                                "$storePlayTime, true"
                    )
                }

                61 -> {
                    // Same 500 ms floor as the branch logged as start.
                    if (storePlayTime < 500) {
                        playInfoData.playTime = 0
                    }
                    MLog.d(
                        TAG,
                        "[progress restore] get seek = $storePlayTime"
                    )
                    isCompleted = false
                }

                else -> {
                    isCompleted = false
                }
            }

            MLog.d(
                TAG,
                "[restore long audio progress], " +
                        "songInfo = ${playInfoData.songInfo.getSongName()} " +
                        playInfoData.songInfo.getSongMid() + ", " +
                        "storePos = ${playInfoData.playTime}, " +
                        "isCompleted = $isCompleted, " +
                        "event = $event"
            )
            // The map records the current time, not the modifyTime argument, as the entry's
            // modifyTime; that is the value loadLongRadioPlayInfo compares with its start time.
            progressMap[playInfoData.songInfo.getSongId()] = ProgressInfo(
                playInfoData.playTime,
                System.currentTimeMillis(),
                isCompleted
            )
            LastProgressHelper.storeSongProgress(playInfoData.songInfo, playInfoData.playTime)
            val playInfo = LastProgressData(
                playInfoData.songInfo.getSongId(),
                playInfoData.playTime,
                isCompleted
            )
            // The persistence result is not awaited. Saves run one at a time in the order the
            // events arrive.
            saveExecutor.execute {
                // runBlocking blocks only the executor's thread while the suspending save
                // finishes, which is what makes the next queued save wait.
                runBlocking { LongRadioPlayInfoRepository.saveLongRadioPlayInfo(playInfo) }
            }
            // 保持最新事件状态，即使songId相同也能触发，用于上层刷新UI
            do {
                // Retries if another thread changed the state between the read and the set. The
                // fresh timestamp makes the new pair differ from the old one even for the same
                // song.
                val old = playEventState.value
            } while (!playEventState.compareAndSet(old, Pair(playInfoData.songInfo, System.currentTimeMillis())))
        }
    }

    /**
     * 没有跳过片头时，将播放进度恢复到上一次记录的位置
     */
    fun seekToLastProgress(songInfo: SongInfo?) {
        if (songInfo == null) return
        if (songInfo.isLongAudio()) {
            val progressInfo = getProgressInfo(songInfo)
            // Only seeks when the album has no skip-intro time above zero; otherwise skip-intro
            // positioning is left in effect.
            if (progressInfo != null && PlayerSongSkipIntroManager
                    .getSkipIntroTimeByKey(songInfo.albumId.toString()).first <= 0
            ) {
                // A position of 0 (reset) or a completed song causes no seek.
                if (progressInfo.playTime > 0 && !progressInfo.isComplete) {
                    MusicPlayerHelper.getInstance().seekTo(
                        progressInfo.playTime,
                        108
                    )
                    // Logged only after a seek is actually issued.
                    MLog.d(
                        TAG,
                        "seek to last progress:${songInfo.getSongName()} ${progressInfo.playTime}"
                    )
                }
            }
        }
    }
}
