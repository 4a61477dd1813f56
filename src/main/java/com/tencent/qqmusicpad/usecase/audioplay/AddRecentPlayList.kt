/*
 * Moves a song to the recent-play list on an IO context. Any existing copy is removed, the song is
 * added, and the refreshed list is cut back to 50 entries. The added song is then reported through
 * the registered callback on the main context. The callback still runs when a step throws, and
 * then receives null.
 */
package com.tencent.qqmusicpad.usecase.audioplay

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.entity.song.SongInfo
import repository.MyMusicRepository
import usecase.UseCaseCallback
import usecase.UseCaseParam

class AddRecentPlayList(private val repo: MyMusicRepository) : CoroutineSupportUseCase<AddRecentPlayList.AddSongParam, AddRecentPlayList.RecentPlayListCallback>() {
    class AddSongParam(val item: SongInfo) : UseCaseParam

    private var listener: RecentPlayListCallback? = null

    override fun getCallback(): RecentPlayListCallback? {
        return listener
    }

    override fun setCallback(callBack: RecentPlayListCallback?) {
        listener = callBack
    }

    override fun execute(param: AddSongParam) {
        launch {
            // Stays null unless every step in the try block completes.
            var data: SongInfo? = null
            runOnIo {
                try {
                    // This snapshot is taken before the add; it is read again after the add so the
                    // size check below counts the inserted song.
                    var recentSongs = repo.getRecentPlaySongs()
                    // Removing an existing copy before the add keeps the song from being listed
                    // twice.
                    if (recentSongs.contains(param.item)) {
                        repo.removeRecentPlaySong(param.item)
                    }
                    // A matching id also triggers a removal, so the check does not rely on equals
                    // alone.
                    recentSongs.forEach {
                        if (it.id == param.item.id) {
                            repo.removeRecentPlaySong(param.item)
                        }
                    }
                    val addedSong = repo.addRecentPlaySong(param.item)
                    recentSongs = repo.getRecentPlaySongs()
                    // Drop the entry past the 50-song limit
                    if (recentSongs.size > 50) {
                        // Index 50 is the 51st song in the refreshed list.
                        repo.removeRecentPlaySong(recentSongs[50])
                    }
                    data = addedSong
                } catch (e: Exception) {
                    // The exception is printed and swallowed, so the callback below still runs,
                    // with null.
                    e.printStackTrace()
                }
                runOnMain {
                    getCallback()?.onSongAdded(data)
                }
            }
        }
    }

    interface RecentPlayListCallback : UseCaseCallback {
        fun onSongAdded(data: SongInfo?)
    }
}
