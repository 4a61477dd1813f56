/*
 * Serializable value pairing an optional image URL with a count, defaulting to empty and zero.
 */
package com.tencent.qqmusiccar.v2.model.mine

import java.io.Serializable

data class MineMusicItem(
    /**
     * 收藏歌曲或者歌单第一首图片url
     */
    val firstUrl : String?="",
    /**
     * 收藏歌单数量
     */
    val songCount : Int = 0
): Serializable
