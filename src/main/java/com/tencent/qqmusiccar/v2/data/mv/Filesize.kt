/*
 * Holds the per-format file sizes of a video as parsed by Gson. Only the HLS and MP4 lists are
 * public; the H.265 lists stay private.
 */
package com.tencent.qqmusiccar.v2.data.mv

import com.google.gson.annotations.SerializedName

data class Filesize(
    @SerializedName("fs_fmp4_h265")
    private val fsFmp4H265: List<Int> = emptyList(),

    @SerializedName("hls")
    val hls: List<Long> = emptyList(),

    @SerializedName("hls_h265")
    private val hlsH265: List<Long> = emptyList(),

    @SerializedName("mp4")
    val mp4: List<Long> = emptyList(),

    @SerializedName("mp4_h265")
    private val mp4H265: List<Int> = emptyList(),
)
