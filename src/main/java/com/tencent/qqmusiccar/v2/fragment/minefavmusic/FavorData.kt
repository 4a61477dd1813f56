/*
 * Per-song favourite details keyed by songId, with defaults for optional fields.
 */
package com.tencent.qqmusiccar.v2.fragment.minefavmusic

data class FavorData(
    val songId: Long, var songFavNum: String? = "", var hot: Int? = 0,
    val isShowGray: Boolean = false,
    val isSurroundSound: Boolean = false
)
