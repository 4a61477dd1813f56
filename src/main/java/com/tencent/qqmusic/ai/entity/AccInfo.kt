/*
 * Song metadata that Gson parses from an acc_info object: ids, name, singer, length, covers in
 * several sizes, two integer flags and a nested song_info object. Every field is private, nullable
 * and starts as null, so Gson fills the fields by reflection, and any key missing from the JSON
 * leaves its field null.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName

open class AccInfo  {

    @SerializedName("song_id")
    private var songId: String? = null

    @SerializedName("song_mid")
    private var songMid: String? = null

    @SerializedName("song_name")
    private var songName: String? = null

    @SerializedName("singer")
    private var singer: String? = null

    @SerializedName("play_interval")
    private var playInterval: Int? = null

    @SerializedName("cover")
    private var cover: String? = null

    /**
     * Each cover size has its own JSON key, so Gson fills only the sizes the response includes.
     */
    @SerializedName("cover_300x300")
    private var cover300: String? = null

    @SerializedName("cover_120x120")
    private var cover120: String? = null

    @SerializedName("cover_500x500")
    private var cover500: String? = null

    @SerializedName("cover_150x150")
    private var cover150: String? = null

    @SerializedName("timbre_type")
    private var timbreType: Int? = null

    @SerializedName("bHide_publish")
    private var bHidePublish: Int? = null

    /**
     * Gson parses this nested object into a QSongInfo in the same pass.
     */
    @SerializedName("song_info")
    private var qSongInfo: QSongInfo? = null
}
