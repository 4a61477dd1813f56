/*
 * Holds one home-page item that Gson decodes from JSON, mapping each serialized key to a property
 * and reporting through isValid whether the item is usable.
 */
package com.tencent.qqmusiccar.v2.model.home

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.module.common.http.HttpUtil
import com.tencent.qqmusiccar.v2.report.remote.IDataValidation

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; reportInfo stays
 * an unparsed JsonElement and stays null when the key is absent.
 */
data class Detail(
    @SerializedName("cPic")
    val cPic: String = "",
    @SerializedName("catogary")
    val catogary: Int = 0,
    @SerializedName("extraInfo")
    val extraInfo: String = "",
    @SerializedName("index")
    val index: Int = 0,
    @SerializedName("itemId")
    val itemId: String = "",
    @SerializedName("tagName")
    val tagName: String = "",
    @SerializedName("jumpUrl")
    val jumpUrl: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("pic")
    val pic: String = "",
    @SerializedName("sPic")
    val sPic: String = "",
    @SerializedName("showFormat")
    val showFormat: Int = 0,
    @SerializedName("tipdata")
    val tipdata: String = "",
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("pageID")
    val pageID: Int = 0,
    @SerializedName("reportInfo")
    val reportInfo: JsonElement? = null
) : IDataValidation {

    companion object {
        // 附加字段
        const val KEY_EXTRA_SUBTITLE = "sub_title"
        const val KEY_EXTRA_VID = "mv_vid"
    }

    // Types 0 and 1 are always valid; any other type needs a non-negative index or page id.
    override fun isValid(): Boolean {
            // The two HttpUtil URL checks run only when type is 1, because && stops at its first
            // false operand.
            return if (type == 1 && HttpUtil.isHttpUrl(pic) && HttpUtil.isHttpUrl(
                    sPic
                )
            ) {
                true
            } else if (type == 0 || type == 1) {
                // For example, type 3 with index -1 and pageID 0 is valid, but type 3 with index
                // -1 and pageID -1 is not.
                true
            } else {
                (index >= 0 || pageID >= 0)
            }
        }
}
