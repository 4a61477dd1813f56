package com.tencent.qqmusic.openapisdk.model

/**
 * One sub category (name and id) of a song-list category group.
 */
class CategoryItem(
    val name: String,
    val id: Int,
)
