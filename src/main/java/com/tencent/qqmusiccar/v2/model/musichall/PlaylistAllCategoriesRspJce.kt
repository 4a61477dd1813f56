/*
 * Holds the parsed response that lists every playlist category group. Gson fills each field from
 * its JSON key, and a field keeps its default when its key is absent.
 */
package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * 所有歌单信息响应
 */
data class PlaylistAllCategoriesRspJce(
    @SerializedName("code")
    internal val code: Int = 0,

    @SerializedName("msg")
    private val msg: String = "",

    @SerializedName("time")
    private val time: Long = 0,

    @SerializedName("v_group")
    internal val list: ArrayList<CategoryGroup> = ArrayList()
) : QQMusicCarBaseRepo() {

    fun getCode(): Int = code

    /**
     * Returns the backing list itself, so changes made by a caller show up in this response.
     */
    fun getList(): ArrayList<CategoryGroup> = list

    fun getMsg(): String = msg

    fun getTime(): Long = time
}
