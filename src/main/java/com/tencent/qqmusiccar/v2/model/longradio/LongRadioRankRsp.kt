/*
 * Models the JSON body of a long-radio ranking response as nested Gson-mapped data classes: one
 * ranking, with its header and entries, plus a navigation list, added to the fields inherited from
 * QQMusicCarBaseRepo. Gson fills each field by its SerializedName key.
 */
package com.tencent.qqmusiccar.v2.model.longradio

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Gson
 * can use it, which keeps the defaults, such as empty lists, for any key the JSON leaves out. Keep
 * stops minification from removing these classes, which are only reached by reflection.
 */
@Keep
data class LongRadioRankRsp(
    @SerializedName("topList")
    val topList: TopList = TopList(),
    @SerializedName("navList")
    val navList: NavList = NavList(),
) : QQMusicCarBaseRepo() {

    /**
     * Pairs the ranked entries in dataList with the header in top, which describes the ranking
     * itself.
     */
    @Keep
    data class TopList(
        @SerializedName("dataList")
        val dataList: List<Data> = emptyList(),
        @SerializedName("top")
        val top: Top = Top(),
    ) {

        /**
         * One ranked entry. A missing number reads as 0 and a missing text field as an empty
         * string.
         */
        @Keep
        data class Data(
            @SerializedName("ext")
            val ext: String = "",
            @SerializedName("extPC")
            val extPC: String = "",
            @SerializedName("fpaymid")
            val fpaymid: String = "",
            @SerializedName("iType")
            val iType: Int = 0,
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("mid")
            val mid: String = "",
            @SerializedName("picUrl")
            val picUrl: String = "",
            @SerializedName("playCount")
            val playCount: Int = 0,
            @SerializedName("rank")
            val rank: Int = 0,
            @SerializedName("rankType")
            val rankType: Int = 0,
            @SerializedName("rankValue")
            val rankValue: String = "",
            @SerializedName("subTitle")
            val subTitle: String = "",
            @SerializedName("title")
            val title: String = "",
        )

        /**
         * Header of the ranking, carrying its own sub-navigation in subList.
         */
        @Keep
        data class Top(
            @SerializedName("intro")
            val intro: String = "",
            @SerializedName("picUrl")
            val picUrl: String = "",
            @SerializedName("subId")
            val subId: Int = 0,
            @SerializedName("subList")
            val subList: SubList = SubList(),
            @SerializedName("subTitle")
            val subTitle: String = "",
            @SerializedName("title")
            val title: String = "",
            @SerializedName("topId")
            val topId: Int = 0,
            @SerializedName("updateTime")
            val updateTime: String = "",
        ) {

            // Keeps ids and titles as two separate lists, and nothing here checks that their
            // lengths match.
            @Keep
            data class SubList(
                @SerializedName("ids")
                val ids: List<Int> = emptyList(),
                @SerializedName("titles")
                val titles: List<String> = emptyList(),
            )
        }
    }

    /**
     * Same shape as SubList, but at the top level of the response.
     */
    @Keep
    data class NavList(
        @SerializedName("ids")
        val ids: List<Int> = emptyList(),
        @SerializedName("titles")
        val titles: List<String> = emptyList(),
    )
}
