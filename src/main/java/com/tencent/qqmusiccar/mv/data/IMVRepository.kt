/*
 * Declares suspending lookups for music videos: a feed of related videos, setting or clearing a
 * favourite, resolving a playable URL entry, and loading video info, where the last two may yield
 * null.
 */
package com.tencent.qqmusiccar.mv.data

import com.tencent.qqmusic.video.mvinfo.MvInfo
import com.tencent.qqmusiccar.v2.data.mv.ChangeFavMVDTO
import com.tencent.qqmusiccar.v2.data.mv.GetVideoUrlsItemGson
import com.tencent.qqmusiccar.v2.model.mv.VideoFeedRsp

interface IMVRepository {
    /**
     * Both arguments default to empty strings, so a caller may pass only a video id, only a tag,
     * or neither.
     */
    suspend fun fetchFeedRelativeVideo(vid: String = "", tag: String = ""): VideoFeedRsp
    suspend fun changeFavMv(like: Boolean, id: String): ChangeFavMVDTO
    suspend fun fetchVideoUrl(
        vid: String,
        type: Int,
        videoFormat: String,
        qualityText: Int,
        fromType: Int,
        originMvInfo: MvInfo
    ): GetVideoUrlsItemGson.VideoUrlEntity?

    suspend fun fetchMvInfo(vid: String): MvInfo?
}
