/*
 * Gson fills these from the answer; a missing data or list key leaves that field null.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Created song lists: data.list[].info.
 */
class FolderOfPersonalApiResp : BaseResponse() {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("list")
        var list: List<Item>? = null
    }

    class Item {
        /**
         * Defaults to an empty Folder when info is absent.
         */
        @SerializedName("info")
        var info: Folder = Folder()
    }
}
