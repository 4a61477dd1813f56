/*
 * Models a company entry from JSON, nesting a CompanyExtraInfo read from the ex key, with defaults
 * covering any absent keys.
 */
package com.tencent.qqmusiccar.v2.model.musichall.newalbum

import com.google.gson.annotations.SerializedName

data class Company(
    @SerializedName("ex") val extraInfo: CompanyExtraInfo = CompanyExtraInfo(),
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Company) return false

        // Uses CompanyExtraInfo.equals, so the nested contents decide equality, not object
        // identity.
        if (extraInfo != other.extraInfo) return false
        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the nested object's hash, then folds in id and name with multiplier 31.
        var result = extraInfo.hashCode()
        result = 31 * result + id
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "Company(extraInfo=${extraInfo}, id=${id}, name=${name})"
    }
}
