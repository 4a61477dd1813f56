/*
 * Gson model of one video info item, mapping response keys onto properties and nesting a Singer
 * list, Filesize, PayInfo and VideoPay objects read from the same JSON.
 */
package com.tencent.qqmusiccar.v2.data.mv

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can
 * call, and keys absent from the JSON keep these defaults. An explicit JSON null still leaves a
 * nullable property null, so readers must treat both null and empty strings as missing. Private
 * properties cannot be read from outside, yet they still count in the generated equals, hashCode
 * and toString.
 */
data class VideoInfoItemResp(
    @SerializedName("code") var code: Int = 0,
    @SerializedName("cover_pic") var coverPic: String? = "",
    @SerializedName("definition_grade") var definitionGrade: Int = 0,
    @SerializedName("desc") var desc: String? = "",
    @SerializedName("duration") var duration: Long = 0,
    @SerializedName("extern_id") private var externId: String? = "",
    @SerializedName("fileid") var fileid: String? = "",
    @SerializedName("filesize") var filesize: Filesize? = null,
    @SerializedName("gmid") var gmid: String? = "",
    @SerializedName("isfav") var isfav: Int = 0,
    @SerializedName("msg") private var msg: String? = "",
    @SerializedName("name") var name: String? = "",
    @SerializedName("pay") private var pay: Int = 0,
    @SerializedName("pay_info") private var payInfo: PayInfo? = null,
    @SerializedName("playcnt") var playcnt: Long = 0,
    @SerializedName("pubdate") var pubdate: Long = 0,
    @SerializedName("quality_level") private var qualityLevel: Int = 0,
    @SerializedName("sid") var sid: Long = 0,
    @SerializedName("singers") var singers: List<Singer>? = emptyList(),
    @SerializedName("type") var type: Int = 0,
    @SerializedName("vid") private var vid: String? = "",
    @SerializedName("video_switch") var videoSwitch: Int = 0,
    @SerializedName("is_star") var isStar: Int = 0,
    @SerializedName("star_cnt") var starCnt: Long = 0,
    @SerializedName("uploader_nick") var uploader_nick: String? = "",
    @SerializedName("new_switch") var newSwitch: Long = 0,
    @SerializedName("related_songs") var relatedSongs: List<Long>? = emptyList(),
    @SerializedName("video_pay") var videoPay: VideoPay? = null
)
