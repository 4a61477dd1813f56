package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Switch bitmaps of a song as the server sends them: strings of '0'/'1' read bit by bit with
 * SongSwitch.isSwitchEnable (bit 1 plays standard, 2 HQ, 3 SQ, ...).
 */
class SongAction : Serializable {
    /** Main switch bitmap */
    @SerializedName("switch")
    var switch: String? = null

    /** Second switch bitmap of the iot (car) platform */
    @SerializedName(value = "iotSwitch_2", alternate = ["iot_switch_2"])
    var iotSwitch_2: String? = null

    /** Summary of the switch state, compared to tell whether the song's rights changed */
    @SerializedName(value = "switchInfo", alternate = ["switch_info"])
    var switchInfo: String? = null

    override fun toString(): String = "SongAction(switch=$switch, iotSwitch_2=$iotSwitch_2, switchInfo=$switchInfo)"
}
