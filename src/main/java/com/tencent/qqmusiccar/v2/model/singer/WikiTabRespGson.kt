/*
 * Gson model for a wiki tab response: a numeric code plus optional detail data.
 */
package com.tencent.qqmusiccar.v2.model.singer

import com.google.gson.annotations.SerializedName

data class WikiTabRespGson(
    @SerializedName("code")
    val code: Int,

    @SerializedName("data")
    val data: WikiTabDetail? = null

)
