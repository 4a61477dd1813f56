/*
 * Holds a song list creator's profile as read by Gson, with each JSON key mapped through
 * @SerializedName.
 */
package com.tencent.qqmusiccar.v2.common.songlist

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default (an empty string or zero), so any field missing from the JSON
 * keeps that value.
 */
public data class Creator(
    @SerializedName("avatarUrl")
    val avatarUrl: String = "",
    @SerializedName("creator_uin")
    val creatorUin: String = "",
    @SerializedName("encrypt_uin")
    val encryptUin: String = "",
    @SerializedName("followflag")
    val followflag: Int = 0,
    @SerializedName("isVip")
    val isVip: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("qq")
    val qq: Long = 0,
    @SerializedName("singerid")
    val singerid: Int = 0,
    @SerializedName("singermid")
    val singermid: String = "",
    @SerializedName("type")
    val type: Int = 0
)
