/*
 * Gson model whose "items" array stays untyped, defaulting to empty.
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName

data class TrackList(
    @SerializedName("items")
    val items: List<Any> = listOf()
)
