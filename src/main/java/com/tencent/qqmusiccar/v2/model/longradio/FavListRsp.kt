/*
 * Wraps one favourites-list response, a type code plus its entries, parsed by Gson on top of the
 * shared base response class.
 */
package com.tencent.qqmusiccar.v2.model.longradio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class FavListRsp(
    @SerializedName("fav_type")
    val fav_type: Int = 0,

    @SerializedName("vec_favor")
    val vec_favor: ArrayList<FavItem> = arrayListOf()
) : QQMusicCarBaseRepo() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FavListRsp) return false

        // Only these two fields decide equality, so fields inherited from the base class are
        // ignored, matching hashCode below.
        if (fav_type != other.fav_type) return false
        if (vec_favor != other.vec_favor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fav_type
        // For example, fav_type 2 with an empty list gives 31*2 + 1 = 63.
        result = 31 * result + vec_favor.hashCode()
        return result
    }

    override fun toString(): String {
        return "FavListRsp(fav_type=$fav_type, vec_favor=$vec_favor)"
    }
}
