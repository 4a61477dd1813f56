/*
 * Fetches the local songs from the repository inside the base class's launchJob and runWork
 * blocks, then passes them to the listener through deliverResult. A failed fetch yields an empty
 * list rather than an error.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.entity.song.SongInfo
import usecase.UseCaseCallback
import usecase.UseCaseParam
import repository.MyMusicRepository

class GetLocalSongList(private val repo: MyMusicRepository) : CoroutineSupportUseCase<UseCaseParam, GetLocalSongList.Callback>() {


    override fun execute(param: UseCaseParam) {
        launchJob {
            runWork {
                var songs: List<SongInfo> = emptyList()
                // Any Exception from the repository is printed and swallowed, so songs keeps its
                // empty default and the listener cannot tell a failure from a library with no
                // songs.
                try {
                    songs = repo.getLocalSongs()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                deliverResult {
                    listener?.onSongsLoaded(songs)
                }
            }
        }

    }

    interface Callback : UseCaseCallback {
        fun onSongsLoaded(songs: List<SongInfo>)
    }

}
