package com.tencent.qqmusiccar.v2.model.mv

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * 视频推荐流（music.video.VideoFeed / GetFeeds）的返回包
 *
 * @property vecFeeds 推荐的视频条目，按下发顺序
 */
data class VideoFeedRsp(
    @SerializedName(value = "vecFeeds", alternate = ["VecFeeds", "vec_feeds"])
    val vecFeeds: List<VecFeed> = emptyList(),
) : QQMusicCarBaseRepo() {

    /**
     * 推荐流中的一条
     */
    data class VecFeed(
        @SerializedName(value = "video", alternate = ["Video"])
        val video: Video = Video(),
    )

    /**
     * 推荐的视频
     *
     * @property vid 视频 id
     * @property coverPic 封面
     * @property playcnt 播放次数
     * @property name 视频名
     * @property uploaderNick 上传者昵称
     */
    data class Video(
        @SerializedName("vid")
        val vid: String = "",
        @SerializedName(value = "cover_pic", alternate = ["coverPic"])
        val coverPic: String = "",
        @SerializedName(value = "playcnt", alternate = ["playCnt"])
        val playcnt: Long = 0,
        @SerializedName("name")
        val name: String = "",
        @SerializedName(value = "uploader_nick", alternate = ["uploaderNick"])
        val uploaderNick: String = "",
    )
}
