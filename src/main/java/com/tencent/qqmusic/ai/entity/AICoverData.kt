/*
 * Adds AI cover fields to what AccInfo carries: four optional MidProduce entries, a free-type mask
 * and an operation label, each filled by Gson from its JSON key.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName

class AICoverData : AccInfo() {
    @SerializedName("perfect_mid_product")
    private var perfectMidProduct: MidProduce? = null
    @SerializedName("pro_mid_product")
    private var proMidProduct: MidProduce? = null
    @SerializedName("seg_mid_product")
    private var segMidProduct: MidProduce? = null
    @SerializedName("no_seg_mid_product")
    private var noSegMidProduct: MidProduce? = null
    @SerializedName("limited_freetype_mask")
    private var limitedFreeTypeMask: Int? = null
    @SerializedName("operation_label")
    private var operationLabel: String? = null
}
