/*
 * Holds one song's MV metadata under Gson's SerializedName keys, with every field nullable and
 * defaulting to null.
 */
package com.tencent.qqmusic.edgemv.data

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys height and width are stored as maxHeight and maxWidth.
 */
data class KTVMvInfo(
    @SerializedName("songId") val songId: Long? = null,

    @SerializedName("mvVid") val mvVid: String? = null,

    @SerializedName("mvName") val mvName: String? = null,

    @SerializedName("mvCover") val mvCover: String? = null,

    @SerializedName("mvPlayUrl") val mvPlayUrl: String? = null,

    @SerializedName("mvResolution") val mvResolution: String? = null,

    @SerializedName("height") val maxHeight: Int? = null,

    @SerializedName("width") val maxWidth: Int? = null
)
