/*
 * Gson model of one related MV entry, with each field bound to a JSON key through SerializedName.
 * Every property is private, so other code cannot read the parsed values through this class.
 * Nested size, pay and singer data sit in their own types.
 */
package com.tencent.qqmusiccar.v2.data.mv

import com.google.gson.annotations.SerializedName

/**
 * Several parameters have no default, so no no-argument constructor exists. Gson then builds
 * instances without running the constructor, and keys absent from the JSON leave fields null or
 * zero rather than the defaults written here.
 */
data class RelativeMVInfo(
  @SerializedName("aspect_state")
  private var aspectState: Int = 0,
  @SerializedName("code")
  private var code: Int = 0,
  @SerializedName("cover_pic")
  private var coverPic: String,
  @SerializedName("desc")
  private var desc: String,
  @SerializedName("duration")
  private var duration: Long = 0,
  @SerializedName("extern_id")
  private var externId: String,
  @SerializedName("fileid")
  private var fileid: String,
  @SerializedName("filesize")
  private var filesize: Filesize,
  @SerializedName("gmid")
  private var gmid: String,
  @SerializedName("isfav")
  private var isfav: Int = 0,
  @SerializedName("msg")
  private var msg: String,
  @SerializedName("name")
  private var name: String,
  @SerializedName("pay")
  private var pay: Int = 0,
  @SerializedName("pay_info")
  private var payInfo: PayInfo,
  @SerializedName("playcnt")
  private var playcnt: Long = 0,
  @SerializedName("pubdate")
  private var pubdate: Int = 0,
  @SerializedName("related_songs")
  private var relatedSongs: List<Long>,
  @SerializedName("sid")
  private var sid: Int = 0,
  @SerializedName("singers")
  private var singers: List<Singer>,
  @SerializedName("type")
  private var type: Int = 0,
  @SerializedName("uploader_encuin")
  private var uploaderEncuin: String,
  @SerializedName("uploader_follower_num")
  private var uploaderFollowerNum: Int = 0,
  @SerializedName("uploader_hasfollow")
  private var uploaderHasfollow: Int = 0,
  @SerializedName("uploader_headurl")
  private var uploaderHeadurl: String,
  @SerializedName("uploader_nick")
  private var uploaderNick: String,
  @SerializedName("uploader_uin")
  private var uploaderUin: String,
  @SerializedName("vid")
  private var vid: String,
  @SerializedName("video_switch")
  private var videoSwitch: Int = 0
)
