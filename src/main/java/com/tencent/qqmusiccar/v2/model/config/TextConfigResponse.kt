/*
 * Holds the texts response, a key-to-text map under "texts" plus an error message, on top of the
 * QQMusicCarBaseRepo base.
 */
package com.tencent.qqmusiccar.v2.model.config

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class TextConfigResponse(
    @SerializedName("texts")
    val textMap: HashMap<String, String> = HashMap(),
    @SerializedName("errMsg")
    val errMsg: String = ""
) : QQMusicCarBaseRepo() {

    /**
     * Compares only these two fields and ignores any state in the base class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextConfigResponse) return false

        if (textMap != other.textMap) return false
        if (errMsg != other.errMsg) return false

        return true
    }

    /**
     * Hashes the same two fields as equals and excludes the base class.
     */
    override fun hashCode(): Int {
        var result = textMap.hashCode()
        result = 31 * result + errMsg.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextConfigResponse(textMap=$textMap, errMsg=$errMsg)"
    }
}
