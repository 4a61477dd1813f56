/*
 * Holds one hot-word tab as Gson parses it from the server, including its hot-word items and raw
 * song records. The first call to getSongList that finds raw records converts them into SongInfo
 * objects. The results are cached in a transient list, so later calls return that same list.
 * hasSongs looks only at the song id list, not at the converted songs, so it can be true while
 * getSongList returns an empty list.
 */
package com.tencent.qqmusiccar.v2.model.search

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.innovation.common.util.ListUtil
import com.tencent.qqmusiccar.network.response.gson.SearchResultItemSongGson
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo
import com.tencent.qqmusic.business.song.parser.SongInfoWrapper
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.SearchSongInfoPlugin

/**
 * 服务器原始热词数据
 */
data class SearchHotWordGson(
    @SerializedName("hotkey_time")
    val hotKeyTime: String? = null,

    @SerializedName("tabname_cn")
    val tabCnName: String? = "",

    @SerializedName("tabname_en")
    val tabEnName: String? = "",

    @SerializedName("track_info")
    val songListGson: List<SearchResultItemSongGson>? = null,

    @SerializedName("track_list_id")
    val trackListId: String? = null,

    @SerializedName("vec_hotkey")
    val hotWordItems: List<SearchHotWordItemGson>? = null,

    @SerializedName("do_play")
    val doPlay: Int? = 0,

    @SerializedName("show_order")
    val showOrder: Int = 1,

    @SerializedName("vec_track_id")
    val songIds: List<String>? = null,

    @SerializedName("search_ext")
    val search_ext: String? = null,

    @SerializedName("description_type")
    val descriptionType: Int = SearchHotWordDescriptionParam.DESCRIPTION_TYPE_SOLID
) {

    @Transient
    private val mSongList: ArrayList<SongInfo> = ArrayList()

    fun getSongList(): ArrayList<SongInfo> {
        // Conversion runs only while the cache is empty and raw records exist. If every wrap
        // returns null, the cache stays empty and the next call tries again.
        if(ListUtil.isEmpty(mSongList)&&!ListUtil.isEmpty(songListGson)) {
            songListGson?.let{ x ->
                for (i in x.indices) {
                    // Records for which wrap returns null are skipped, so the result can be
                    // shorter than songListGson.
                    val info =
                        SongInfoWrapper.wrap(x[i])

                    info?.apply {
                        setDocId(x[i].docid)
                        setNewStatus(x[i].newStatus)
                        // Extra plugin info is attached only when getSinger() returns non-empty text.
                        if (!TextUtils.isEmpty(getSinger())) {
                            val extraInfo = SearchSongInfoPlugin.ExtraInfo()
                            extraInfo.singerName = info.getSinger()
                            setSearchSongInfo(extraInfo)
                        }
                    }

                    info?.let {
                        mSongList.add(it)
                    }
                }
            }
        }
        // The cached list itself is returned, so any change a caller makes to it is seen by later
        // calls.
        return mSongList
    }

    fun hasSongs(): Boolean = !songIds.isNullOrEmpty()
}
