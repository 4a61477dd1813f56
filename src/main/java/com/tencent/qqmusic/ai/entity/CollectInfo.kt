/*
 * Holds the integer bCollected value; as a data class, its equals and hashCode compare that value.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName

data class CollectInfo(
    @SerializedName("bCollected")
    private val bCollected: Int? = null
)
