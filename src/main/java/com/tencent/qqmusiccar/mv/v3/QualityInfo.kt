/*
 * One quality option with its title, vipLevel (default 0) and a mutable selected flag.
 */
package com.tencent.qqmusiccar.mv.v3

import com.tencent.qqmusic.edgemv.data.MediaQuality

data class QualityInfo(
    val quality: MediaQuality,
    val title: String,
    var selected: Boolean = false,
    val vipLevel: Int = 0
)
