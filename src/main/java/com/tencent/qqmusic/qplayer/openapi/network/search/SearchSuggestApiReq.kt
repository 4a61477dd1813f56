/*
 * Asks the smartbox endpoint for suggestions, sending only the keyword, under key w.
 */
package com.tencent.qqmusic.qplayer.openapi.network.search

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class SearchSuggestApiReq(keyword: String) : BaseOpiRequest("fcg_music_custom_get_smartbox.fcg") {
    @SerializedName("w")
    val keyword = keyword
}
