/*
 * Gson-mapped model of one singer entry. Each property is filled from the JSON key named in its
 * SerializedName, so pmic reads the key "pmid". Missing keys keep the defaults: 0, empty strings
 * and -1 for indentity.
 */
package com.tencent.qqmusiccar.v2.model.album

import com.google.gson.annotations.SerializedName

class SingerList {
    //歌手id
    @SerializedName("singerID")
    var id: Long = 0
    @SerializedName("mid")
    val mid: String = ""
    //歌手名
    @SerializedName("name")
    val name: String = ""
    @SerializedName("transName")
    val transName: String = ""
    @SerializedName("role")
    val role: String = ""
    @SerializedName("instrument")
    val instrument: String = ""
    @SerializedName("indentity")
    var indentity = -1
    @SerializedName("pmid")
    var pmic: String = ""
}
