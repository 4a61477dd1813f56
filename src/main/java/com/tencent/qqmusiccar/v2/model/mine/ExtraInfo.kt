/*
 * Gson string fields; a key missing from the JSON leaves its field as an empty string.
 */
package com.tencent.qqmusiccar.v2.model.mine

import com.google.gson.annotations.SerializedName

class ExtraInfo {
    @SerializedName("abt")
    var abt = ""

    @SerializedName("content")
    var content = ""

    @SerializedName("tjreport")
    var tjreport = ""

    @SerializedName("trace")
    var trace = ""

    @SerializedName("pingpong")
    var pingpong = ""
}
