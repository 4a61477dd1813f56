/*
 * Maps a paged JSON response of HomeData items, a total and a hasMore flag into a data class
 * extending QQMusicCarBaseRepo.
 */
package com.tencent.qqmusiccar.v2.model.hifi

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.model.home.HomeData

/**
 * Only info is nullable and has no default, so callers must handle null and every constructor call
 * must pass info explicitly.
 */
data class HifiSurroundSoundAlbumListResp(
    @SerializedName("errMsg")
    val errMsg: String = "",
    @SerializedName("info")
    val info: List<HomeData>?,
    @SerializedName("timestamp")
    val timestamp: Long = 0,
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("hasMore")
    val hasMore: Boolean = false
) : QQMusicCarBaseRepo()
