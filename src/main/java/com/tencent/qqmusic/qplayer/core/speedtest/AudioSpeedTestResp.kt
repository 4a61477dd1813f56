/*
 * Holds a speed-test response parsed with Gson: each property is bound by @SerializedName to the
 * JSON key spelled the same way, so Kotlin property names can change without affecting parsing,
 * while the key strings must match the payload exactly.
 */
package com.tencent.qqmusic.qplayer.core.speedtest

import com.google.gson.annotations.SerializedName

data class AudioSpeedTestResp(
    @SerializedName("expiration")
    var expiration: Int,
    @SerializedName("freeflowsip")
    var freeflowsip: List<String>,
    @SerializedName("keepalivefile")
    var keepalivefile: String,
    @SerializedName("msg")
    var msg: String,
    @SerializedName("retcode")
    var retcode: Int,
    @SerializedName("servercheck")
    var servercheck: String,
    @SerializedName("sip")
    var sip: List<String>,
    @SerializedName("testfile2g")
    var testfile2g: String,
    @SerializedName("testfilewifi")
    var testfilewifi: String,
    @SerializedName("uin")
    var uin: String,
    @SerializedName("userip")
    var userip: String,
    @SerializedName("vkey")
    var vkey: String
)
