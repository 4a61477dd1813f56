/*
 * Asks the repository to remove one song from the recent-play list inside runTask and reports a
 * SongInfo back to the callback through postResult.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.entity.song.SongInfo
import rf.UseCaseCallback
import rf.UseCaseParam
import tj.MyMusicRepository

class RemoveRecentPlaySongList(private val repo: MyMusicRepository) :
    CoroutineSupportUseCase<RemoveRecentPlaySongList.RemoveRecentPlaySongParam, RemoveRecentPlaySongList.RemoveRecentPlaySongCallback>() {


    override fun run(param: RemoveRecentPlaySongParam) {
        launchTask {
            runTask {
                // Defaults to the song passed in, so when removeRecentPlaySong throws, the
                // callback receives the requested song instead of the repository's return value.
                var result: SongInfo = param.songInfo
                try {
                    result = repo.removeRecentPlaySong(param.songInfo)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                postResult {
                    callback?.onSongRemoved(result)
                }
            }
        }
    }

    /**
     * Carries the single song the removal acts on.
     */
    class RemoveRecentPlaySongParam(val songInfo: SongInfo) : UseCaseParam


    interface RemoveRecentPlaySongCallback : UseCaseCallback {
        fun onSongRemoved(data: SongInfo)
    }
}
