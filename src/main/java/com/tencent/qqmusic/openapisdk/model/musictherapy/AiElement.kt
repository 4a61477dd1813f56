/*
 * A Gson-mapped value holding a title and a picture string, with equality, hashing and text form
 * built from both fields.
 */
package com.tencent.qqmusic.openapisdk.model.musictherapy

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AiElement(@SerializedName("title")
                     val title: String,
                     @SerializedName("pic")
                     val pic: String) {
    /**
     * Compares title first, then pic; any equal pair must also agree in hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AiElement) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (pic != other.pic) {
            return false
        }
        return true
    }

    /**
     * Mixes both hashes, e.g. title hash 1 and pic hash 2 give 31*1+2=33.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + pic.hashCode()
        return result
    }

    override fun toString(): String {
        return "AiElement(" + "title=" + title + ", " + "pic=" + pic + ')'
    }
}
