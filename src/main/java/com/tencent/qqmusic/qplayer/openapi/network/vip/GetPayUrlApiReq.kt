/*
 * Request for a checkout counter URL, where each constructor argument lands in a field with the
 * same JSON key.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetPayUrlApiReq(
    orderID: String? = null,
    code: String? = null,
    blockID: Int? = null,
    scene: String? = null
) : BaseOpiRequest("fcg_custom_get_checkout_counter_url.fcg") {

    /**
     * Every parameter defaults to null, so callers set only the ones they need.
     */
    @SerializedName("orderID")
    val orderID: String? = orderID

    @SerializedName("code")
    val code: String? = code

    @SerializedName("blockID")
    val blockID: Int? = blockID

    @SerializedName("scene")
    val scene: String? = scene
}
