package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName

/**
 * 歌单创建者
 */
class FolderCreator {
    /** 创建者uin */
    @SerializedName(value = "creator_uin", alternate = ["uin"])
    var uin: Long? = null

    /** 创建者昵称 */
    @SerializedName(value = "creator_name", alternate = ["name", "nick"])
    var name: String? = null

    /** 创建者头像url */
    @SerializedName(value = "creator_avatar", alternate = ["avatarUrl", "avatar"])
    var avatarUrl: String? = null

    /** 是否vip，1是 */
    @SerializedName(value = "is_vip", alternate = ["isVip"])
    var isVip: Int? = null
}
