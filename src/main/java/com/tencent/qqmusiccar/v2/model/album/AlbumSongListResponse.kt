/*
 * Holds an album's track list as parsed by Gson, with sort, total count, paging start and tips
 * alongside it. The songInfoList getter turns the raw entries into SongInfo objects on first use
 * and keeps them in a transient cache. Each entry's listen count and upload time are copied into
 * an ExtraInfo attached to its SongInfo.
 */
package com.tencent.qqmusiccar.v2.model.album

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.business.song.parser.SongInfoWrapper
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.ExtraInfoPlugin

class AlbumSongListResponse : QQMusicCarBaseRepo() {
    @SerializedName("schedule_status")
    var scheduleStatus: Int = 0
        private set

    @SerializedName("sort")
    var sort: Int = 0
        private set

    @SerializedName("totalNum")
    var totalNum: Int = 0
        private set

    @SerializedName("albumMid")
    val albumMid: String = ""

    @SerializedName("songList")
    val songList: List<SongList> = listOf()

    @SerializedName("classicList")
    val classicList: List<ClassicAlbumRespGson.ClassicInfoGson> = listOf()

    @SerializedName("albumTips")
    var albumTips: String = ""

    /**
     * Stays -1 when the JSON has no curBegin, because the no-argument constructor sets the
     * defaults.
     */
    @SerializedName("curBegin")
    var curBegin: Int = -1

    /**
     * Transient, so Gson neither writes nor reads this cache.
     */
    @Transient
    private var mSongInfoList: List<SongInfo>? = null

    val songInfoList: List<SongInfo>
        get() {
            // The list is rebuilt whenever the cache is empty, so an empty songList is mapped
            // again on each call.
            if (mSongInfoList == null || mSongInfoList!!.isEmpty()) {
                // Gson may leave null entries or fields despite the declared types
                mSongInfoList = ArrayList(songList.mapNotNull {
                    // Entries whose songInfo is null, or which do not wrap, are dropped, so the
                    // result can be shorter than songList.
                    it?.songInfo?.let(SongInfoWrapper::wrap)?.also { songInfo ->
                        val extra = ExtraInfoPlugin.ExtraInfo()
                        extra.listenCount = it.listenCount
                        extra.uploadTime = it.uploadTime ?: ""
                        songInfo.setExtraInfo(extra)
                    }
                })
            }
            return mSongInfoList ?: emptyList()
        }
}
