package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.business.song.gson.SongInfoGson

/**
 * 单个搜歌结果
 * @param act 动作
 * @param desc 备注
 * @param descHilight 高亮备注
 * @param docid DocId
 * @param grp 组结果
 * @param hotness 热度分值
 * @param lyric 歌词
 * @param lyricHilight 高亮歌词
 * @param newStatus 新状态
 * @param tag 标签
 * @param titleHilight 高亮标题
 */
data class SearchSongInfo(
    @SerializedName("act")
    val act: Int = 0,
    @SerializedName("content")
    val content: String = "",
    @SerializedName("desc")
    val desc: String = "",
    @SerializedName("desc_hilight")
    val descHilight: String = "",
    @SerializedName("docid")
    val docid: String = "",
    @SerializedName("eq")
    val eq: Int = 0,
    @SerializedName("es")
    val es: String = "",
    @SerializedName("grp")
    val grp: List<SearchSongInfo> = emptyList(),
    @SerializedName("hotness")
    val hotness: SearchHotnessGson = SearchHotnessGson(),
    @SerializedName("href3")
    val href3: String = "",
    @SerializedName("lyric")
    val lyric: String = "",
    @SerializedName("lyric_hilight")
    val lyricHilight: String = "",
    @SerializedName("newStatus")
    val newStatus: Int = 0,
    @SerializedName("protect")
    val protect: Int = 0,
    @SerializedName("tag")
    val tag: Int = 0,
    @SerializedName("title_hilight")
    val titleHilight: String = ""
): SongInfoGson()
