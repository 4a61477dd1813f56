/*
 * Holds the parameters of a request for video media details, handed to BaseOpiRequest under the
 * module name below. Each private field carries the Gson key it is written under, and the getters
 * expose those values read-only.
 */
package com.tencent.qqmusic.edgemv.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**GetMediaInfoApiReq*/
class GetMediaInfoApiReq(
    @SerializedName("mv_vid")
    private val mvVIDValue: String? = null,
    @SerializedName("format")
    private val isH265Value: Int = RES_FORMAT_H264,
    @SerializedName("maxFileType")
    private val maxFiletypeValue: Int = 50,
    @SerializedName("dolby")
    private val supportDolbyValue: Int = 0,
    @SerializedName("tokenMap")
    private val tokenMapValue: String? = null,
) : BaseOpiRequest(MODULE)  {

    val maxFiletype get() = maxFiletypeValue

    val mvVID get() = mvVIDValue

    val supportDolby get() = supportDolbyValue

    val tokenMap get() = tokenMapValue

    val isH265 get() = isH265Value

    companion object {
        private const val MODULE = "fcg_music_custom_get_mv_info.fcg"

        /**
         * Default for the format field when the caller passes none; any value given is sent as is,
         * with no check.
         */
        private const val RES_FORMAT_H264 = 0
    }
}
