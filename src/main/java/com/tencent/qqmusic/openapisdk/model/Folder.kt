package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName

/**
 * 歌单模型
 */
class Folder {
    /** 歌单id（别名: folderId, dissId, id） */
    @SerializedName(value = "folder_id", alternate = ["folderId", "dissId", "id"])
    var id: String = ""

    /** 歌单名（别名: folderName, title, name） */
    @SerializedName(value = "folder_name", alternate = ["folderName", "title", "name"])
    var name: String? = null

    /** 歌单类型 */
    @SerializedName(value = "folder_type", alternate = ["folderType", "type"])
    var type: Int? = null

    /** 歌单简介 */
    @SerializedName(value = "folder_introduction", alternate = ["introduction", "desc"])
    var introduction: String? = null

    /** 歌单封面图片url（别名: cover, pic） */
    @SerializedName(value = "folder_pic", alternate = ["picUrl", "cover", "pic"])
    var picUrl: String? = null

    /** 收听数 */
    @SerializedName(value = "listen_num", alternate = ["listenNum", "listenCount"])
    var listenNum: Long? = null

    /** 收藏数 */
    @SerializedName(value = "fav_num", alternate = ["favNum"])
    var favNum: Long? = null

    /** 歌曲数 */
    @SerializedName(value = "song_num", alternate = ["songNum", "totalNum"])
    var songNum: Int? = null

    /** 创建时间，秒 */
    @SerializedName(value = "create_time", alternate = ["createTime"])
    var createTime: Long? = null

    /** 更新时间，秒 */
    @SerializedName(value = "update_time", alternate = ["updateTime"])
    var updateTime: Long? = null

    /** 创建者 */
    @SerializedName(value = "creator", alternate = ["folderCreator"])
    var creator: FolderCreator? = null
}
