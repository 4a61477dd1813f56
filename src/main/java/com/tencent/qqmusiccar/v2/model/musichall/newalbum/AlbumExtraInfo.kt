/*
 * Holds extra album details parsed from JSON by Gson, with each property bound to its snake_case
 * key through @SerializedName.
 */
package com.tencent.qqmusiccar.v2.model.musichall.newalbum

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor; Gson can use it,
 * leaving any key missing from the JSON at zero or an empty string.
 */
data class AlbumExtraInfo(
    @SerializedName("album_tag3")
    val albumTag3: Int = 0,
    @SerializedName("album_tag5")
    val albumTag5: String = "",
    @SerializedName("caliber")
    val caliber: Int = 0,
    @SerializedName("desc")
    val desc: String = "",
    @SerializedName("long_audio_nums")
    val longAudioNums: Int = 0,
    @SerializedName("playable_track_nums")
    val playableTrackNums: Int = 0,
    @SerializedName("schedule_status")
    val scheduleStatus: Int = 0,
    @SerializedName("singer_tag")
    val singerTag: String = "",
    @SerializedName("track_nums")
    val trackNums: Int = 0
)
