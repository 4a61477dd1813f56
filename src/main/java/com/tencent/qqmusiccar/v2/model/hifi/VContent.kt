/*
 * Gson maps a response's shelf and integer hasMore flag; absent keys fall back to an empty VShelf
 * and 0.
 */
package com.tencent.qqmusiccar.v2.model.hifi

import com.google.gson.annotations.SerializedName

data class VContent(
    @SerializedName("shelf")
    val shelf: VShelf = VShelf(),

    @SerializedName("hasMore")
    val hasMore: Int = 0
)
