/*
 * Looks up song details from three optional lists of ids, mids and types by calling the repository
 * inside launch, then passes the resulting SongInfo list to the listener.
 */
package com.tencent.qqmusicpad.usecase.songinfo

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusicpad.data.repo.songinfo.SongInfoRepo
import cleanbase.UseCaseCallback
import cleanbase.UseCaseParam

/**
 * Use case to get song info from songid, songmid and songtype.
 */
class GetSongInfo(
    private val repo: SongInfoRepo
) : CoroutineSupportUseCase<GetSongInfo.SongInfoRequest, GetSongInfo.SongInfoCallback>() {
    /**
     * All three lists default to null and are forwarded to the repository as given, with no check
     * on their lengths or on which of them are set.
     */
    class SongInfoRequest(
        val songId: List<Long>? = null,
        val songMid: List<String>? = null,
        val songType: List<Int>? = null,
    ) : UseCaseParam

    interface SongInfoCallback : UseCaseCallback {
        fun onSongInfoLoaded(songInfo: List<SongInfo>)
    }


    override fun execute(param: SongInfoRequest) {
        launch {
            val list = repo.load(param.songId, param.songMid, param.songType)
            listener?.onSongInfoLoaded(list)
        }
    }
}
