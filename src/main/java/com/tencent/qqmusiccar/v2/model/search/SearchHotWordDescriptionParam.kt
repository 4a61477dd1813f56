/*
 * Gson-mapped description text, color and style code for a hot search word; the style defaults to
 * solid.
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName

data class SearchHotWordDescriptionParam(
    @SerializedName("description")
    val description: String? = "",

    @SerializedName("description_color")
    val descriptionColor: String? = "",

    @SerializedName("description_type")
    val descriptionType: Int = DESCRIPTION_TYPE_SOLID
){
    companion object{
        /**
         * The style codes are 0, 1 and 2, but nothing here rejects other values sent by the
         * server.
         */
        const val DESCRIPTION_TYPE_SOLID = 0
        const val DESCRIPTION_TYPE_STROKE = 1
        const val DESCRIPTION_TYPE_GRAY = 2
    }
}
