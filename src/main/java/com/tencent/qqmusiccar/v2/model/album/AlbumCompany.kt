/*
 * Describes an album's company as Gson reads it from the annotated keys; ID and isShow can be set
 * only inside the class.
 */
package com.tencent.qqmusiccar.v2.model.album

import com.google.gson.annotations.SerializedName

class AlbumCompany {
    @SerializedName("ID")
    var albumCompanyId = 0
        private set

    @SerializedName("name")
    val name = ""

    @SerializedName("headPic")
    val headPic = ""

    @SerializedName("isShow")
    var isShow = 0
        private set

    @SerializedName("brief")
    val brief = ""
}
