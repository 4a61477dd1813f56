/*
 * Response model that reads the categories array into tagCategoryList, which stays null if absent;
 * @Keep protects the class from code shrinking.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.folder.FolderTagCategory
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

@Keep
class GetFolderTagListResp : BaseResponse() {
    @SerializedName("categories")
    val tagCategoryList: List<FolderTagCategory>? = null
}
