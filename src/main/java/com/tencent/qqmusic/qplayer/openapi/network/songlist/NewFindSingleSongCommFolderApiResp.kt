/*
 * Gson fills these from the answer; missing data or detail keys give empty objects, so only folder
 * is left null.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Song-list detail: data.detail.folder.
 */
class NewFindSingleSongCommFolderApiResp : BaseResponse() {
    @SerializedName("data")
    var data: Data = Data()

    class Data {
        @SerializedName("detail")
        var detail: Detail = Detail()
    }

    class Detail {
        /**
         * Stays null when the detail has no folder key.
         */
        @SerializedName("folder")
        var folder: Folder? = null
    }
}
