/*
 * Turns a playback event on a long-radio song into a ContinuePlayDataSource that holds the song
 * and the position to resume from. It returns null for songs that are not long radio and for
 * events it does not handle. Event 4 stores the song in the shared companion field
 * pendingSongInfo, and events 6 and 8 read it back, so they yield data only after a 4 has been
 * seen. The position comes from the listener time, zero, LongRadioContinuationHelper's saved
 * progress, or the time tracked by SongOriginalPlayTimeListener.
 */
package com.tencent.qqmusiccar.v2.data.longradio

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.ext.isLongRadio

/**
 * 续播数据生成器
 */
class ContinuationPlayInfoGenerator {

    /**
     * Because pendingSongInfo sits in the companion, every generator instance shares it, and only
     * this class can write it.
     */
    companion object {
        // 事件4时缓存的歌曲，事件6/8时取出用于续播
        // 在切换节目到单曲时取出后置为null
        var pendingSongInfo: SongInfo? = null
            private set
    }

    /**
     * Each generator builds its own listener, which starts collecting play time as soon as it is
     * constructed.
     */
    private val playTimeListener = SongOriginalPlayTimeListener()
    fun createDataSource(
        songInfo: SongInfo,
        event: Int,
        playTime: Long,
        listenerTime: Long
    ): ContinuePlayDataSource? {
        val processedSongInfo: SongInfo
        val processedPlayTime: Long
        if (!songInfo.isLongRadio()) {
            return null
        }
        when (event) {
            61 -> {
                processedSongInfo = songInfo
                processedPlayTime = listenerTime
            }

            7 -> {
                // 播放进度固定为0
                processedSongInfo = songInfo
                processedPlayTime = 0L
            }

            4 -> {
                // 缓存歌曲
                pendingSongInfo = songInfo
                processedSongInfo = songInfo
                val progressInfo = LongRadioContinuationHelper.getProgressInfo(songInfo)
                // Saved progress from the helper takes priority, and the playTime argument is used
                // only when the helper has none.
                processedPlayTime = progressInfo?.playTime ?: playTime
            }

            6, 8 -> {
                val helperForChange = LongRadioContinuationHelper
                // When the restore flag is true, the cache is consumed and the flag is reset with
                // postValue, so the reset lands asynchronously rather than at once.
                if (helperForChange.getRestoreFlagLiveData().value == true) {
                    MLog.d("ContinuationPlayInfoGenerator", "isChangeProgramToSong true.")
                    val pendingSong = pendingSongInfo
                    pendingSongInfo = null // 清空缓存
                    helperForChange.getRestoreFlagLiveData().postValue(false)
                    if (pendingSong != null) {
                        val progressInfo = helperForChange.getProgressInfo(pendingSong)
                        val realPlayTime = progressInfo?.playTime ?: 0L
                        MLog.d("ContinuationPlayInfoGenerator", "isChangeProgramToSong true, realPlayTime $realPlayTime")

                        // 恢复续播歌曲的播放进度
                        processedSongInfo = pendingSong
                        // If there is no saved progress the position becomes 0, unlike event 4,
                        // which falls back to the playTime it was passed.
                        processedPlayTime = realPlayTime
                    } else {
                        return null
                    }
                } else {
                    MLog.d("ContinuationPlayInfoGenerator", "isChangeProgramToSong false.")
                    // This branch reads pendingSongInfo without clearing it, so later 6 or 8
                    // events resume the same cached song.
                    val originalSong = pendingSongInfo
                    if (originalSong != null) {
                        // This is the last nonzero time the listener saw, or 0 if nothing has
                        // arrived yet.
                        val currentTrackedTime = playTimeListener.playTime
                        MLog.d("ContinuationPlayInfoGenerator", "isChangeProgramToSong false, realPlayTime $currentTrackedTime")
                        processedSongInfo = originalSong
                        processedPlayTime = currentTrackedTime
                    } else {
                        return null
                    }
                }
            }

            5 -> {
                processedSongInfo = songInfo
                processedPlayTime = playTime
            }

            else -> return null
        }
        return ContinuePlayDataSource(
            event = event,
            songInfo = processedSongInfo,
            playTime = processedPlayTime
        )
    }
}
