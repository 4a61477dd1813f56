/*
 * Loads the recently played songs from the repository inside runTask and delivers the list to the
 * callback through postResult; the param is not read.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.entity.song.SongInfo
import rf.UseCaseCallback
import rf.UseCaseParam
import tj.MyMusicRepository

class GetRecentPlaySongList(private val repo: MyMusicRepository) :
    CoroutineSupportUseCase<UseCaseParam, GetRecentPlaySongList.RecentPlaySongsCallback>() {


    override fun run(param: UseCaseParam) {
        launchTask {
            runTask {
                // Starts empty so that a repository exception, caught and printed below, still
                // reaches the callback as an empty list instead of skipping the call.
                var result: List<SongInfo> = emptyList()
                try {
                    result = repo.getRecentPlaySongs()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                postResult {
                    callback?.onSongsLoaded(result)
                }
            }
        }
    }


    interface RecentPlaySongsCallback : UseCaseCallback {
        fun onSongsLoaded(data: List<SongInfo>)
    }
}
