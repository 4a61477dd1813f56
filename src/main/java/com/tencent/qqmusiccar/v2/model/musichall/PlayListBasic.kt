/*
 * Holds one playlist's basic record as read from JSON by Gson. Each SerializedName ties a property
 * to its exact wire key, so renaming a Kotlin property leaves parsing unchanged. ext stays an
 * unparsed JsonElement tree, and cover is a nested PlayListPic.
 */
package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can use. Keys missing from the JSON then keep these defaults: 0, an empty string, false,
 * null or a fresh PlayListPic. Equality and copy span all fields.
 */
data class PlayListBasic(
    @SerializedName("tid") val tid: Long = 0,
    @SerializedName("dirid") val dirid: Long = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("desc") val desc: String = "",
    @SerializedName("fav_cnt") val fav_cnt: Long = 0,
    @SerializedName("play_cnt") val play_cnt: Long = 0,
    @SerializedName("create_time") val create_time: Long = 0,
    @SerializedName("censor_time") val censor_time: Long = 0,
    @SerializedName("modify_time") val modify_time: Long = 0,
    @SerializedName("level") val level: Int = 0,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("fav") val fav: Int = 0,
    @SerializedName("song_cnt") val song_cnt: Int = 0,
    @SerializedName("tjreport") val tjreport: String = "",
    @SerializedName("edge_mark") val edge_mark: String = "",
    @SerializedName("type") val type: Int = 0,
    @SerializedName("subtype") val subtype: Int = 0,
    @SerializedName("is_official") val is_official: Boolean = false,
    @SerializedName("reddot_time") val reddot_time: Long = 0,
    @SerializedName("read_time") val read_time: Long = 0,
    @SerializedName("reddot_show") val reddot_show: Boolean = false,
    @SerializedName("comment_cnt") val comment_cnt: Long = 0,
    @SerializedName("dirshow") val dirshow: Long = 0,
    @SerializedName("ext") val ext: JsonElement? = null,
    @SerializedName("cover") val cover: PlayListPic = PlayListPic(),
    @SerializedName("ai_trace") val ai_trace: String? = null
)
