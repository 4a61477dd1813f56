/*
 * Gson model of a singer-info response. It holds an error message, optional singer details, album
 * and fan counts, and follow status as an Int, and extends QQMusicCarBaseRepo.
 */
package com.tencent.qqmusiccar.v2.model.singer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class GetSingerInfoRespGson(
    @SerializedName("errMsg")
    val error: String,
    @SerializedName("singer")
    val singerInfo: BaseSingerInfo?,
    @SerializedName("album_num")
    val albumNum: Int,
    @Transient
    var songNum: Int = 0, //歌曲数量
    @SerializedName("concern_num")
    val fansNum: Int,
    @SerializedName("concern_status")
    val isFollowed: Int
) : QQMusicCarBaseRepo()
