/*
 * Data model for a container node in the layer tree, with a type defaulting to "container" and
 * nested child layers, read by Gson under the named JSON keys.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ContainerLayer (
    @SerializedName("id")
    override val id: String,
    @SerializedName("type")
    override val type: String = "container",
    @SerializedName("properties")
    override val properties: LayerProperties = LayerProperties(),
    @SerializedName("children")
    val children: List<Layer> = emptyList(),
) : Layer(id, type, properties)
