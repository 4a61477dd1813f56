/*
 * Carries the company_photo integer and desc text for a company as bound by Gson, with both fields
 * used in equality and hashing.
 */
package com.tencent.qqmusiccar.v2.model.musichall.newalbum

import com.google.gson.annotations.SerializedName

data class CompanyExtraInfo(
    @SerializedName("company_photo") val companyPhoto: Int = 0,
    @SerializedName("desc") val desc: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompanyExtraInfo) return false

        if (companyPhoto != other.companyPhoto) return false
        if (desc != other.desc) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, companyPhoto = 2 with desc = "a" gives 31 * 2 + 97 = 159.
        var result = companyPhoto
        result = 31 * result + desc.hashCode()
        return result
    }

    override fun toString(): String {
        return "CompanyExtraInfo(companyPhoto=$companyPhoto, desc=$desc)"
    }
}
