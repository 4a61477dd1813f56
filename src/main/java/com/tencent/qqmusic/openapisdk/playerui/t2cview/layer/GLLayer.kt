package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * GLES图层
 */
@Keep
data class GLLayer(
    @SerializedName("id") override val id: String,
    @SerializedName("type") override val type: String = "GLLayer",
    @SerializedName("properties") override val properties: LayerProperties = LayerProperties(),
    @SerializedName("children") val children: List<GLLayer> = emptyList(),
    @SerializedName("content") val content: LayerContent = LayerContent()
) : Layer(
    id, type, properties
)
