/*
 * Gson reads and writes this under the key "history", and @Keep keeps that field mapping when code
 * is shrunk.
 */
package com.tencent.qqmusiccar.v3.heal

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.LinkedList

@Keep
data class HealPlayHistory constructor(
    @SerializedName(value = "history")
    val history: LinkedList<HealPlayHistoryItem> = LinkedList()
)
