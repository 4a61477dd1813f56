/*
 * Holds one song file's url answer from a MidUrlInfo, along with its remaining time, birth time
 * and expiration.
 */
package com.tencent.qqmusicplayerprocess.url

import com.tencent.qqmusiccar.v2.network.jce.vkey.MidUrlInfo

data class EncryptedSongUrlInfo(
    private var uin: String,

    private var fileName: String,

    private var midUrlInfo: MidUrlInfo,

    var leftTimeSecond: Long,

    var birthTime: Long,

    var expiration: Long
) {
    /**
     * Replaces the generated toString: the tag reads StrictVkey, and only the mid, wifi url and
     * flow url of midUrlInfo are printed.
     */
    override fun toString() = "StrictVkey{uin=$uin" +
            ", fileName=$fileName" +
            ", mid=${midUrlInfo.songmid}" +
            ", wifiUrl=${midUrlInfo.wifiurl}" +
            ", flowUrl=${midUrlInfo.flowurl}" +
            ", leftTimeSecond=$leftTimeSecond" +
            ", expiration=$expiration" +
            ", birthTime=$birthTime" +
            "}"
}
