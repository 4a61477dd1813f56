/*
 * Describes an award entry as Gson reads it from the annotated keys; every field starts at zero or
 * an empty string.
 */
package com.tencent.qqmusiccar.v2.model.album

import com.google.gson.annotations.SerializedName

class Award {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("name")
    var name: String = ""

    @SerializedName("sessionID")
    var sessionId: Int = 0

    @SerializedName("url")
    var url: String = ""

    @SerializedName("icon")
    var icon: String = ""

    @SerializedName("detailAward")
    var detailAward: String = ""
}
