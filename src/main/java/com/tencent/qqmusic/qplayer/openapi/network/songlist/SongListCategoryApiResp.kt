/*
 * Gson fills a chain of nested holders from the hot-category answer. Each level starts as an empty
 * instance, so an absent key leaves an empty list instead of a null at some depth. Each level
 * accepts both the camel-case and the snake-case key name.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Hot song-list categories: data.hotCategoryOfFolder.allHotSongCategoryList.list[].info.
 */
class SongListCategoryApiResp : BaseResponse() {
    @SerializedName("data")
    var data: Data = Data()

    class Data {
        // With alternate, Gson reads whichever spelling arrives; if both appear, the value
        // processed last is kept.
        @SerializedName("hotCategoryOfFolder", alternate = ["hot_category"])
        var hotCategoryOfFolder: HotCategory = HotCategory()
    }

    class HotCategory {
        @SerializedName("allHotSongCategoryList", alternate = ["all_hot_category_list"])
        var allHotSongCategoryList: CategoryList = CategoryList()
    }

    class CategoryList {
        /**
         * Each entry wraps its Category under info, so callers map list to its info values.
         */
        @SerializedName("list")
        var list: List<Item> = emptyList()
    }

    class Item {
        @SerializedName("info")
        var info: Category = Category()
    }
}
