/*
 * Gson fills these classes from the answer; keys the answer lacks keep the defaults set here.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Song-list category tree: each group names its sub categories in category_info.
 */
class FolderCategoryApiResp : BaseResponse() {
    @SerializedName("data")
    var data: List<Group> = emptyList()

    class Group {
        @SerializedName("category_name")
        var category_name: String = ""

        // -1 stays when the group came without an id.
        @SerializedName("category_id")
        var category_id: Int = -1

        // Null, not empty, when the group has no category_info key.
        @SerializedName("category_info")
        var category_info: List<Item>? = null
    }

    class Item {
        /**
         * Reads either the snake_case or the camelCase key into this one field.
         */
        @SerializedName("category_name", alternate = ["categoryName"])
        var categoryName: String = ""

        @SerializedName("category_id", alternate = ["categoryId"])
        var categoryId: Int = -1
    }
}
