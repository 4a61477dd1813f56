/*
 * Gson model for a smart-search response. The "items" array becomes a list of nested entries, and
 * each field is bound to its JSON key by @SerializedName. Every constructor parameter has a
 * default, so Kotlin generates a no-arg constructor and Gson keeps those defaults for keys missing
 * from the JSON.
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * An absent "items" key leaves an empty list rather than null.
 */
data class SmartSearchDataList(
    @SerializedName("items")
    val smartSearchData: List<SmartSearchData> = listOf()
) : QQMusicCarBaseRepo() {

    /**
     * One suggestion entry. Missing numbers read as 0 and missing strings as empty, and "json"
     * stays an unparsed string.
     */
    data class SmartSearchData(
        @SerializedName("description")
        val description: String = "",
        @SerializedName("docid")
        val docid: String = "",
        @SerializedName("follow_description")
        val followDescription: String = "",
        @SerializedName("hint")
        val hint: String = "",
        @SerializedName("hint_hilight")
        val hintHilight: String = "",
        @SerializedName("hint_index")
        val hintIndex: Int = 0,
        @SerializedName("json")
        val json: String = "",
        @SerializedName("jumptab")
        val jumptab: Int = 0,
        @SerializedName("pic_url")
        val picUrl: String = "",
        @SerializedName("score")
        val score: Int = 0,
        @SerializedName("type")
        val type: Int = 0
    )
}
