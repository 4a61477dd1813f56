/*
 * Gson model for one page of surround-sound album tracks, with album name and details, total count
 * and hasMore. toSongInfoList builds a SongInfo for each track from the track id and the value 2,
 * and IotTrackInfoWrapper.updateSongInfo fills in the rest. The built list is cached, and later
 * calls return that same list.
 */
package com.tencent.qqmusiccar.v2.model.album

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.data.song.IotTrackInfoWrapper
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.model.song.iotTrackCtrl.IotTrackInfoRespGson
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo

data class SurroundSoundAlbumSongListResponse(

    @SerializedName("errMsg")
    val errMsg: String = "",

    @SerializedName("tracks")
    val songList: List<IotTrackInfoRespGson.IotTrack>,

    @SerializedName("timestamp")
    val timestamp: Long,

    @SerializedName("total")
    val total: Int,

    @SerializedName("albumDetail")
    val albumDetail: String = "",
    @SerializedName("albumID")
    val albumId: String = "",
    @SerializedName("albumName")
    val albumName: String = "",
    @SerializedName("hasMore")
    val hasMore: Boolean = false
) : QQMusicCarBaseRepo() {

    @Transient
    private var songInfoList: ArrayList<SongInfo>? = arrayListOf()

    fun toSongInfoList(): ArrayList<SongInfo> {
        // Gson bypasses the constructor, so the cache may still be null here
        val list = songInfoList ?: arrayListOf()
        // The list is converted only when empty, so a second call returns the same entries without
        // mapping again.
        if (list.isEmpty()) {
            list.addAll(songList.map { bean ->
                SongInfo(bean.id, 2).also {
                    IotTrackInfoWrapper.updateSongInfo(it, bean)
                }
            })
        }
        // Keeps the locally created list when the field was null, so later calls reuse it.
        if (songInfoList == null) {
            songInfoList = list
        }
        // The cached mutable list itself is returned, so any change a caller makes shows up in
        // later calls.
        return list
    }
}
