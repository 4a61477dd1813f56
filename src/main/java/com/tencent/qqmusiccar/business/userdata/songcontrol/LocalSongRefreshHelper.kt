/*
 * Refreshes the song info of local and downloaded songs from the network while keeping their local
 * fields. refreshSongInfos collects the positive query ids of those songs and requests them
 * through OpenApiSDKHelper. In the callback it swaps each returned song into the caller's list in
 * place, then passes the whole list to the listener.
 */
package com.tencent.qqmusiccar.business.userdata.songcontrol

import com.tencent.qqmusic.business.song.query.SongInfoQuery
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.ext.copyLocalFieldsFrom
import com.tencent.qqmusiccar.v2.ext.getQuerySongId
import com.tencent.qqmusiccar.v2.ext.isDownloadedSong
import com.tencent.qqmusiccar.v2.ext.isLocalSong
import com.tencent.qqmusiccar.v3.network.CommonSongListCallback
import com.tencent.qqmusiccar.v3.network.OpenApiSDKHelper
import com.tencent.qqmusiccommon.util.ApnManager

object LocalSongRefreshHelper {

    @JvmStatic
    fun refreshSongInfos(songs: ArrayList<SongInfo>?, callback: SongInfoQuery.SongInfoQueryArrayListener) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[184].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(songs, callback), null, 23873).isSupported) {
            return
        }

        // With nothing to refresh or no network, the listener gets the input unchanged right away,
        // or an empty array when songs is null.
        if (songs.isNullOrEmpty() || !ApnManager.isNetworkAvailable()) {
            callback.onSuccess(songs?.toTypedArray<SongInfo>() ?: arrayOfNulls(0))
            return
        }

        var localSongInfos = ArrayList<SongInfo>()
        songs.forEach {
            if (it.isLocalSong() || it.isDownloadedSong()) {
                localSongInfos.add(it)
            }
        }
        val localSongIds = localSongInfos.map { it.getQuerySongId() }
        // Songs whose query id is zero or below are left out of the request and so stay unchanged
        // in the result.
        val validIds = localSongIds.filter { it > 0 }
        val songListCallback = object : CommonSongListCallback {
            override fun onError(code: Int, msg: String) {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[183].toInt() shr 7 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(code, msg), this, 23872).isSupported) {
                    return
                }
            }

            override fun onSongsLoaded(retList: List<SongInfo>) {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[183].toInt() shr 6 and 1) > 0 &&
                    SwordProxy.proxyOneArg(retList, this, 23871).isSupported) {
                    return
                }
                // replace each matching local entry with the refreshed song info
                retList.forEach { new ->
                    songs.find { it.getQuerySongId() == new.songId }?.let { old ->
                        new.copyLocalFieldsFrom(old)
                        // The match is searched across the whole list, not only local songs, and
                        // only the first song with the same query id is replaced; e.g. songs
                        // [A(local, query id 5), B] and a returned X with songId 5 give [X, B],
                        // with X carrying A's local fields.
                        val indexOf = songs.indexOf(old)
                        if (indexOf >= 0) {
                            songs[indexOf] = new
                        }
                    }
                }
                // The list passed in is changed in place, so the caller's reference also sees the
                // replaced entries.
                callback.onSuccess(songs.toTypedArray())
            }
        }
        OpenApiSDKHelper.getSongListByIdInJava(validIds, songListCallback)
    }
}
