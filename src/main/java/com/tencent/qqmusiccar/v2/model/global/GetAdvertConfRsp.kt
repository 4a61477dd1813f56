/*
 * Holds a Gson-mapped response carrying a timestamp, a list of AdvertConfInfo entries, an error
 * message and a code, with string key constants declared beside it.
 */
package com.tencent.qqmusiccar.v2.model.global

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

const val GLOBAL_CONFIG_MINE_INFO_ADVERT = "global_config_mine_info_advert"
const val GLOBAL_CONFIG_MINE_COLLECT_ADVERT = "global_config_mine_collect_advert"
const val GLOBAL_CONFIG_SONG_LIST_INFO_ADVERT = "global_config_songlist_info_advert"
const val GLOBAL_CONFIG_START_APP_ADVERT = "global_config_openapp_advert"
const val GLOBAL_CONFIG_OPEN_MS_RATE_LIMIT = "global_config_open_ms_ratelimit"

/**
 * Every constructor parameter has a default, so GetAdvertConfRsp() builds an empty response with
 * zero timestamp, an empty list, an empty message and code 0.
 */
data class GetAdvertConfRsp(
    @SerializedName("timestamp")
    val timestamp: Long = 0,
    @SerializedName("infos")
    val infos: ArrayList<AdvertConfInfo> = arrayListOf(),
    @SerializedName("errMsg")
    val errMsg: String = "",
    @SerializedName("code")
    val code: Int = 0
) : QQMusicCarBaseRepo()
