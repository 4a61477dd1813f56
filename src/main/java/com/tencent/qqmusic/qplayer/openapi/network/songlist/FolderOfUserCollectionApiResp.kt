package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Collected song lists: data.list[].objectData.folder. The folder is kept as raw JSON; the caller
 * maps it onto Folder by field names.
 */
class FolderOfUserCollectionApiResp : BaseResponse() {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("list")
        var list: List<Item>? = null
    }

    class Item {
        @SerializedName("objectData", alternate = ["object_data"])
        var objectData: ObjectData = ObjectData()
    }

    class ObjectData {
        @SerializedName("folder")
        var folder: JsonObject? = null
    }
}
