/*
 * Loads the downloaded songs from the repository inside runInBackground and hands the list to the
 * callback inside runOnMain; the param is never read.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.entity.song.SongInfo
import usecase.UseCaseCallback
import usecase.UseCaseParam
import repository.MyMusicRepository

class GetDownloadSongList(private val repo: MyMusicRepository) :
    CoroutineSupportUseCase<UseCaseParam, GetDownloadSongList.DownloadCallback>() {


    override fun execute(param: UseCaseParam) {
        launch {
            runInBackground {
                // Stays empty when the repository throws, so a failed load reaches the callback as
                // an empty list.
                var songs: List<SongInfo> = emptyList()
                try {
                    songs = repo.getDownloadSongs()

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                runOnMain {
                    // Skipped when no callback is set.
                    callback?.onSongsLoaded(songs)
                }

            }
        }
    }

    interface DownloadCallback : UseCaseCallback {

        fun onSongsLoaded(data: List<SongInfo>)

    }
}
