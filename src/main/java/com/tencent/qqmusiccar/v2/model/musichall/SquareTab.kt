package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.common.pojo.FolderInfo

/**
 * One tab of the music-hall folder square: its name, tag type and id (which pick the folder list
 * to load), its icon, its sub-tabs and the folders already loaded for it.
 */
data class SquareTab(
    @SerializedName("tagName") val tagName: String = "",
    @SerializedName("tagType") val tagType: Int = 0,
    @SerializedName("tagPic") val tagPic: String = "",
    @SerializedName("tagID") val tagID: Int = 0,
    @SerializedName("subTabs") val subTabs: ArrayList<SquareTab> = arrayListOf(),
    @SerializedName("folderList") val folderList: ArrayList<FolderInfo> = arrayListOf()
)
