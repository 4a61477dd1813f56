package com.tencent.qqmusiccar.v2.model.musichall

/**
 * 分类下的歌单列表
 *
 * @property itemList 歌单条目
 */
data class CategoryContent(
    val itemList: ArrayList<CategoryPlayListItem> = ArrayList(),
)
