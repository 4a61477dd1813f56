/*
 * Receives the favourite song list loaded from the server, converts each song through
 * DataTransport into a BridgeSongInfoList with code 0, and resumes the waiting coroutine with its
 * Gson JSON. Only the load-success callback acts, and the other callbacks have empty bodies.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.business.listener.FavSongListListener
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.service.bridgedata.BridgeSongInfoList
import com.tencent.qqmusiccar.third.api.apiImpl.DataTransport
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class FavSongListListenerImpl(
    private val continuation: CancellableContinuation<String>
) : FavSongListListener {
    override fun onLoadFavSongSuc(songs: ArrayList<SongInfo>?) {
        // Unregistering before resuming stops a later load callback from resuming the same
        // continuation twice, which would throw IllegalStateException.
        MyFavManager.getInstance().removeListener(this)
        val bridgeSongInfoList =
            BridgeSongInfoList().apply {
                code = 0
                // A null list yields an empty songInfoList with code 0.
                songInfoList.addAll(songs?.map { DataTransport.toSong(it) } ?: emptyList())
            }
        continuation.resume(ThirdApiDataSourceBridge.gson.toJson(bridgeSongInfoList))
    }

    override fun onDeleteFavSongSuc(songInfo: SongInfo?) {}

    override fun onFavSongOperationFail(errorCode: Int, songInfo: SongInfo) {}

    override fun onAddFavSongSuc(songInfo: SongInfo?) {}
}
