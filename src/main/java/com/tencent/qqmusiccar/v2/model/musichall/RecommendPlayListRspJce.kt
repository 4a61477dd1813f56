package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * 歌单广场个性化推荐的返回包（music.playlist.PlaylistSquare / GetRecommendWhole）
 *
 * @property feedRsp 推荐歌单流，HasMore 为 false 时不再有下一页
 */
data class RecommendPlayListRspJce(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("FeedRsp")
    val feedRsp: RecommendRsp = RecommendRsp(),
) : QQMusicCarBaseRepo()
